/*
 * Builds the column list of a table from its stored definition and, during discovery of internal
 * tables, adds columns for attributes found in the returned records. prepare() loads the table and
 * its stored columns, then turns on discovery: it builds a request URL that selects every column
 * and asks for flattened JSON. Each record is passed to processRecord, which feeds attribute names
 * and values into a shared field collector. finish() then adds a column for each new attribute and
 * writes the full list. prepare() must run before processRecord, because the collector is only
 * created there.
 */
package RenriDor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Metadata manager that adds the profile attributes found in the
 * returned records as columns of the table.
 *
 */
public class OktaProfileTable extends MetadataManager
								implements aqe 
									,ppe {
    
	/**
	 * Starts as the columns from the table's .rsd definition. finish() appends discovered columns
	 * and writes this whole list.
	 */
	protected ArrayList<ColumnMetadata>profileColumns = new ArrayList();
	/**
	 * Created only in prepare() when discovering an internal table. While it is null, finish()
	 * writes the stored columns unchanged.
	 */
	private FieldTypeCollector profileBuilder;
	
	@Override
	public void prepare( ) throws MetadataException
	{
		table = ConfigParser.getTable(context, tableName , true);
		url = connectionProperties.getProperty("baseurl");
		profileColumns = MetadataUtil.getColumns(tableName,
				tableName + ".rsd" ,  context);

		if (discovering)
		{
			if (StringUtil.toBoolean(table.getProperty("other:isinternal"),false))
			{
				profileBuilder = new FieldTypeCollector();
				url = buildBaseUrl();
				requestConfig.setMode(ResponseMode.JSON_STREAM_FLATTEN);
				if (StringUtil.equalsIgnoreCase(tableName,"Users")) {
					// For the Users table, this Content-Type asks the service to leave
					// credentials, credential links and transitioning status out of each record.
					requestConfig.setHeader("Content-Type","application/json; okta-response=omitCredentials,omitCredentialsLinks,omitTransitioningToStatus");
				}
				repeatPath = table.getProperty("other:repeatpath");
			}
		}
	}
	
	@Override
	public void processRecord(ResourceProperties requestProperties) throws MetadataException
	{
		addRequestAttributes(requestProperties);
	}
	
	 
	 @Override
	 public void finish()  throws MetadataException {
		 
		 if (profileBuilder != null) {

	           Enumeration aliases = Collections.enumeration(profileBuilder.getFields());
	           while (aliases.hasMoreElements()) {
	               String fieldName = (String)aliases.nextElement();
	               // The name is matched against internal names without regard to case, so "Email"
	               // does not duplicate an existing "email" column. Attributes whose names begin
	               // with _links are never added.
	               if (!containsColumn(profileColumns,fieldName) && !StringUtil.startsWith(fieldName,"_links",false)) { //Skip Okta '_links' attribute
	            	   // The new column is not a key. Its type is the one the collector recorded
	            	   // for the attribute, and the attribute name serves as both column name and
	            	   // internal name.
	            	   ColumnMetadata.Builder mdb = createProfileColumn(false,fieldName,profileBuilder.getType(fieldName),fieldName,"Auto generated profile field");
	            	   profileColumns.add(mdb.build());
	               }
	           }
	       }
		 MetadataUtil.writeColumns(profileColumns,context);
	 }
	
	private String buildBaseUrl() throws MetadataException {
		
		query.setStatementType(StatementType.SELECT);
		query.setTable(table);
		query.setColumns(table.getColumns());
		query.initialize(command);
        // The query's URL path is appended to the configured base URL, so the discovery request
        // selects every column of the table.
        return connectionProperties.getProperty("baseurl") + query.buildUrl();
	}

	
	private void addRequestAttributes(ResourceProperties requestProperties) throws MetadataException {
		Enumeration keys = Collections.enumeration(requestProperties.getNames("*"));

        while (keys.hasMoreElements()) {

            String key = (String) keys.nextElement();
           
            // Repeated values get index suffixes. A key "groups" with two values is recorded as
            // "groups_0" and "groups_1", while a single-valued key keeps its plain name.
            if (requestProperties.getCount(key) > 1) {
                for (int i = 0; i < requestProperties.getCount(key); i++) {
                    String value = requestProperties.getValueAt(key, i);
                    profileBuilder.add(key+"_"+i,value);
                }
            } else {
                String value = requestProperties.getValue(key);
                profileBuilder.add(key,value);
            }

        }
    }
    
   
    /**
     * Does a linear scan comparing internal names without regard to case, and returns on the first
     * match.
     */
    private static boolean containsColumn(ArrayList<ColumnMetadata> columns, String name) {
        Iterator i = columns.iterator();
        while (i.hasNext()) {
            ColumnMetadata element = (ColumnMetadata) i.next();
            if (StringUtil.equalsIgnoreCase(element.getInternalName(), name))
                return true;
        }

        return false;
    }
	
	@Override
	public void retrieveColumns() throws MetadataException
	{
		
		// The stored columns are reloaded before the superclass retrieval, so they are current
		// even when that retrieval fails.
		profileColumns = MetadataUtil.getColumns(tableName,
				tableName + ".rsd" ,  context);
		try
		{
			super.retrieveColumns();
		}
		catch(MetadataException e)
		{
			String errorMessage = StringUtil.getMessage(e);
			// A failure whose message contains "403 Forbidden" is marked non-fatal. Any other
			// failure is rethrown as fatal, with the original message kept in the wrapped error.
			boolean fatal = !StringUtil.contains(errorMessage,"403 Forbidden", true);
			throw Errors.wrap(e,new ErrorInfo(ErrorType.METADATA,
					"Cannot retrieve columns: " + errorMessage)).setFatal(fatal);
		}
	}

	
	 public ColumnMetadata.Builder createProfileColumn(boolean fetchable,String columnName, String columnType, String name, String remarks) {

	        ColumnMetadata.Builder builder = new ColumnMetadata.Builder();
	        builder.tableName(tableName);
	        builder.columnName(columnName);
	        builder.key(fetchable);
	        builder.dataType(columnType);
	        builder.internalName(name);

	        // Columns named with the profile_ prefix become filterable under their own name, with
	        // comparison and LIKE operators. All other discovered columns are read-only and cannot
	        // be filtered.
	        if (StringUtil.startsWith(columnName,"profile_",true)) {
	            builder.filterable(Boolean.valueOf(true));
	            builder.filterName(columnName);
	            builder.property("other:supportedoperators", ">,>=,=,<=,<,LIKE");
	        } else {
	            builder.filterable(Boolean.valueOf(false));
	            builder.readOnly(true);
	        }

	        builder.description(remarks);

	        return builder;
	    }
}
