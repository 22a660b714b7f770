package RenriDor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Metadata manager that adds the profile attributes found in the
 * returned records as columns of the table.
 *
 */
public class OktaProfileTable extends naf
								implements aqe 
									,ppe {
    
	protected ArrayList<obf>profileColumns = new ArrayList();
	private ief profileBuilder;
	
	@Override
	public void f( ) throws spe
	{
		q = hvb.a(j, o , true);
		r = l.a("baseurl");
		profileColumns = sbf.a(o,
				o + ".rsd" ,  j);

		if (B)
		{
			if (aff.c(q.a("other:isinternal"),false))
			{
				profileBuilder = new ief();
				r = buildBaseUrl();
				m.a(dbf.JSON_STREAM_FLATTEN);
				if (aff.l(o,"Users")) {
					m.d("Content-Type","application/json; okta-response=omitCredentials,omitCredentialsLinks,omitTransitioningToStatus");
				}
				t = q.a("other:repeatpath");
			}
		}
	}
	
	@Override
	public void a(wpe requestProperties) throws spe
	{
		addRequestAttributes(requestProperties);
	}
	
	 
	 @Override
	 public void i()  throws spe {
		 
		 if (profileBuilder != null) {

	           Enumeration aliases = aff.a(profileBuilder.a());
	           while (aliases.hasMoreElements()) {
	               String fieldName = (String)aliases.nextElement();
	               if (!containsColumn(profileColumns,fieldName) && !aff.e(fieldName,"_links",false)) { //Skip Okta '_links' attribute
	            	   obf.a mdb = createProfileColumn(false,fieldName,profileBuilder.a(fieldName),fieldName,"Auto generated profile field");
	            	   profileColumns.add(mdb.a());
	               }
	           }
	       }
		 sbf.a(profileColumns,j);
	 }
	
	private String buildBaseUrl() throws spe {
		
		u.a(kub.SELECT);
		u.a(q);
		u.a(q.d());
		u.a(n);
        return l.a("baseurl") + u.f();
	}

	
	private void addRequestAttributes(wpe requestProperties) throws spe {
		Enumeration keys = aff.c(requestProperties.c());

        while (keys.hasMoreElements()) {

            String key = (String) keys.nextElement();
           
            if (requestProperties.b(key) > 1) {
                for (int i = 0; i < requestProperties.b(key); i++) {
                    String value = requestProperties.a(key, i);
                    profileBuilder.a(key+"_"+i,value);
                }
            } else {
                String value = requestProperties.a(key);
                profileBuilder.a(key,value);
            }

        }
    }
    
   
    private static boolean containsColumn(ArrayList<obf> col1, String col2) {
        Iterator i = col1.iterator();
        while (i.hasNext()) {
            obf element = (obf) i.next();
            if (aff.l(element.m(), col2))
                return true;
        }

        return false;
    }
	
	@Override
	public void e() throws spe
	{
		
		profileColumns = sbf.a(o,
				o + ".rsd" ,  j);
		try
		{
			super.e();
		}
		catch(hnb e)
		{
			String errorMessage = aff.a(e);
			boolean fatal = !aff.g(errorMessage,"403 Forbidden", true);
			throw mgb.b(e,new mnb(nnb.METADATA,
					"Cannot retrieve columns: " + errorMessage)).a(fatal);
		}
	}

	
	 public obf.a createProfileColumn(boolean fetchable,String columnName, String columnType, String name, String remarks) {

	        obf.a builder = new obf.a();
	        builder.c(o);
	        builder.d(columnName);
	        builder.a(fetchable);
	        builder.e(columnType);
	        builder.f(name);

	        if (aff.e(columnName,"profile_",true)) {
	            builder.a(Boolean.valueOf(true));
	            builder.g(columnName);
	            builder.a("other:supportedoperators", ">,>=,=,<=,<,LIKE");
	        } else {
	            builder.a(Boolean.valueOf(false));
	            builder.b(true);
	        }

	        builder.i(remarks);

	        return builder;
	    }
}
