package RenriDor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Capability checker deciding whether a query, or parts of it, can be
 * delegated to the underlying datasource.
 * The capabilityContext is set by calling a(xnb) and is used to access
 * the properties and data being checked.
 */

public class QueryCapabilityChecker implements mob {

	public static String FULL_FORMULA = "Full";
	public static String PARTIAL_FORMULA = "Partial";
	public static String NO_FORMULA = "NoFormula";

	//marker objects
	public static Object lockA = new Object();
	public static Object lockB = new Object();


	//Capabilities flags
	protected boolean countSupported;
    protected boolean avgSupported;
    protected boolean maxSupported;
    protected boolean minSupported;
    protected boolean sumSupported;
	protected boolean countDistinctSupported;
    protected boolean stdevSupported;
    protected boolean stdevpSupported;
    protected boolean varSupported;
    protected boolean varpSupported;
    protected boolean leftJoinSupported;
    protected boolean rightJoinSupported;
    protected boolean fullJoinSupported;
    protected boolean innerJoinSupported;
    protected boolean crossJoinSupported;
    protected boolean naturalJoinSupported;
    protected boolean commaJoinSupported;
    protected boolean subquerySupported;
    protected boolean havingSupported;
    protected boolean orderBySupported;
    protected boolean groupBySupported;
    protected boolean distinctSupported;
    protected boolean limitSupported;
    protected boolean offsetSupported;
    protected boolean nestedTablesSupported;
    protected boolean unionSupported;
    protected boolean cteSupported;

    protected String formulaMode;
    
    /**
     * Used to access data structures relating to this subtree
     */
    protected xnb capabilityContext;

    /**
     * The currently active hqb being checked
     */
    protected hqb currentQuery;

    /**
     * The currently active znb being checked
     */
    protected znb currentRequest;

    /**
     * Stores the result during query checking
     */
    private fdc resultBuilder;
    
	/**
	 * Stores clauses that can not be delegated to the underlying datasource
	 */
	protected List<Object> formulaList;
	
	/**
	 * Stores predicates mapped to their slicing results
	 */
	protected Hashtable<Object,Object> formulaTable;
	
	
	/**
	 * Stores clauses that can not be delegated to the underlying datasource, by clause kind
	 */
	protected Hashtable<ppb,List<Object>> clauseMap = new Hashtable<ppb,List<Object>>();

    /**
     * Stores slice candidates
     */
    protected final ArrayList<prb> sliceCandidates = new ArrayList();
	

    /**
     * Checks to see whether given query is partially or totally supported
     * by the driver, by wrapping it into a request.
     * @param query The query that needs to be handled
     * @return the result of the check
     * @throws Exception if there is an error while processing the query.
     */
    @Override
    public nob b(hqb query) throws Exception {
        return c(new ppd(capabilityContext, query));
    }
    
    /**
     * Checks to see whether given request is partially or totally supported
     * by the driver.
     * @param request The request that needs to be handled
     * @return the result of the check
     * @throws Exception if there is an error while processing the request.
    **/
    @Override
    public nob c(final znb request) throws Exception {
                
		synchronized (this) {
			currentRequest = request;
			currentQuery = currentRequest.e();
			
        	if (capabilityContext instanceof kwb) {
        		
				final kwb connection = (kwb) capabilityContext;
				
				return checkQueryInternal(
					hvb.a(
						currentQuery,
						connection.aE()));
        	}
			return  checkQueryInternal(currentQuery);	
		}
    }
    
    /**
     * Checks to see whether given query is partially or totally supported
     * by the driver.
     * @param query The query that needs to be handled
     * @return the result of the check
     * @throws Exception if there is an error while processing the query.
     */
    @Override
    public nob c(hqb query) throws Exception {
    	if((query.a().t() == null) && (query.a().q() == null)) {
    		return new fdc(fqb.None);  
    	}
		synchronized (this) {
			currentQuery = query;
			return  checkQueryInternal(currentQuery);
		}
    }
    
    /**
     * Sets the context used by the following checks and loads the
     * capabilities from it.
     * @param context The provider specific query properties
     */
    @Override
    public void a(xnb context) {
        capabilityContext = context;
        loadCapabilities();
    }   
    
    protected nob checkStatement(aub query) {
    	if (!isTableListEmpty(query.e())) {
    		resultBuilder.a(fqb.Partial);
    		return resultBuilder;
    	}
    	if (!hasNoSubselectColumns(query.a())) {
    		resultBuilder.a(fqb.Partial);
    		return resultBuilder;
    	}
     	resultBuilder.a(fqb.None);
     	return resultBuilder;			
    }
    
	protected boolean isTableListEmpty(yqb<ttb> qsl) {
	    if(qsl != null && qsl.size() != 0) {
	    	return false;
	    } 
	    return true;
	}
	
	protected boolean hasNoSubselectColumns(yqb<zqb> rcl) {
		
		Iterator itr = rcl.iterator();
	    while(itr.hasNext()) {
	    	zqb rc = (zqb)itr.next();
	    	if(rc.h() instanceof stb
	    			&& ((stb)(rc.h())).c() instanceof otb
	    			&& !(((stb)(rc.h())).c() instanceof ntb) ) {
	    		return false;
	    	}
	    }
	    return true;	
	}
    
	protected nob checkStatement(rrb request) {
     	resultBuilder.a(fqb.None);
     	return resultBuilder;			
	}
	
    protected nob checkSelect(jtb select) {
    	
		if (select instanceof ptb) {
			ptb us = (ptb)select;
			checkSelect(us.r());
			checkSelect(us.v());
			if (!isUnionSupported((ptb)select)) {
				resultBuilder.a(fqb.None);
				recordClause(null, ppb.Union);
			}
		} else if (select instanceof ntb) {
			resultBuilder.a(fqb.None);
			recordClause(null, ppb.None);
    	}
    	    	
    	eob specifiedIP = null;
    	if (capabilityContext != null) {
    		specifiedIP = capabilityContext.a(select);
    	}
    	
    	// Select list
    	for(zqb rc : select.a()) {
    		if(!isColumnSupported(rc,specifiedIP)) {
				resultBuilder.a(fqb.Partial);
    			recordClause(rc, ppb.SelectListItem);
    		} 
    	}
    	
       	// from
		if (select instanceof otb) {
    		for (ttb table : ((otb)select).v()) {
    			if (!isTableSupported(table)) {
    				resultBuilder.a(fqb.None);
    				recordClause(table, ppb.SubSelect);
    			}
    		}
    		
    	} else { 
    		if(!isTableSupported(select.s())) {
				resultBuilder.a(fqb.None);
    			recordClause(select.s(), ppb.SubSelect);
    		}
    	}
        	
    	//joins
    	yqb<gsb> joins = select.e();
    	if (joins != null) {
    		for (gsb join : joins) {
    			if (!isJoinSupported(join,specifiedIP)) {
    				resultBuilder.a(fqb.None);
    				recordClause(join, ppb.Join);
    			}
    		}
    	}
    	if (select instanceof otb) {
    		yqb<ttb> tables = ((otb)select).v();
			if (tables != null && tables.size() > 1) {			
	    		if (!isMultiTableSupported(((otb)select),specifiedIP)) {
					resultBuilder.a(fqb.None);
	    			recordClause(tables, ppb.Join);
				};
			};
    	}
        	
    	//predicate
    	if (select.ah_() != null) {
			if(aff.l(PARTIAL_FORMULA,formulaMode)) {
				
				// evaluate the predicate locally, can't be split
				resultBuilder.a(fqb.Partial);
				isPredicateSupported((wrb)select.ah_(),specifiedIP);				
				if(!clauseMap.containsKey(ppb.Where)) {
					recordClause(lockA,ppb.Where);
				}

			} else if (!isPredicateSupported((wrb)select.ah_(),specifiedIP)) {
				resultBuilder.a(fqb.Partial);
				recordClause(null, ppb.Where);
			}
			
			if (capabilityContext != null) {
				collectAggregates(select.ah_()); //populate sliceCandidates
				for (int i = 0; i < sliceCandidates.size(); i++) {
					
					prb pred = sliceCandidates.get(i);
					ttb table = ((asb)pred.e()).e();						
					if (table == null) {
						table = select.s();
					}
					try {
						Object retval = evaluateSubquery(pred,table,pred.i());
						if (retval != null) {
							recordPair(pred,retval);
						}

					} catch (spe e) {
					}
				}
			}
		}
    	   	
		//Check if distinct is supported or not 
		if (select.h()) {
			if (!isDistinctSupported(select)) {
				resultBuilder.a(fqb.Partial);
			}
		}
            	
    		
		//group by
		if (select.f() != null) {
			for (wrb we : select.f()) {
				if (!isGroupingSupported(we,specifiedIP)) {
					resultBuilder.a(fqb.Partial);
					recordClause(we, ppb.Grouping);
				}
			}
		}
		
		//having
		if (select instanceof otb) {
			if ((((otb)select).w() != null)
					&& !isHavingSupported(((otb)select).w(),specifiedIP)) {
				resultBuilder.a(fqb.Partial);
				recordClause(null, ppb.Having);
			}
		}
    	
    	//order by
    	if (select.b() != null) {
    		for (btb ob : select.b()){
    			if(!isOrderBySupported(ob,specifiedIP)) {
					resultBuilder.a(fqb.Partial);
    				recordClause(ob,ppb.OrderBy);
    			} 
    		}
    	}

		//limit
		if( (select.j() != null)
				&& (!isLimitSupported(select.j()))) {
			resultBuilder.a(fqb.Partial);
			recordClause(select.j(),ppb.Limit);
		} 
			
		//offset
		if (select.i() != null) {
			wrb offset = select.i();
			int offsetview = 0;
			if (offset.ab_()) {
				eub lit = offset.b();
				try {
					offsetview = lit.a(-1);
				} catch (Exception ignore) {
				}
			}
			if (((offsetview > 0) 
					&& (!isOffsetSupported(offset)))) {
				resultBuilder.a(fqb.Partial);
				recordClause(select.i(),ppb.Offset);
			}
		} 
		
		visitSelect(select);

		if ((resultBuilder.a() == fqb.Partial) 
				|| (resultBuilder.a() == fqb.None)) {
			resultBuilder.a(formulaList);
			resultBuilder.a(clauseMap);
		}
		
		resultBuilder.b(formulaTable);
    	return resultBuilder;
    }

    protected boolean isJoinSupported(gsb join, eob specifiedIP) {
		switch(join.a()) {
			case LEFT:
				return leftJoinSupported;
			case RIGHT:
				return rightJoinSupported;
			case FULL:
				return fullJoinSupported;
			case INNER:	
				return innerJoinSupported;
			case CROSS:
				return crossJoinSupported;
			case NATURAL:
				return naturalJoinSupported;
			case COMMA :
				return commaJoinSupported;
			default:
				return false;
			}        		
    }
    
    protected boolean isMultiTableSupported(otb select,eob specifiedIP) {

    	return commaJoinSupported;
    			
    }
        
    protected boolean isColumnSupported(zqb column,eob specifiedIP) {
    	
    	if (column instanceof yrb) {
			String funcNm = column.c();
			if (!countSupported
					&& (aff.l("COUNT",funcNm) 
							|| aff.l("COUNT_BIG",funcNm))) {
				return false;
			}
			if (!avgSupported
					&& aff.l("AVG",funcNm)) {
				return false;
			}
			if (!maxSupported
					&& aff.l("MAX",funcNm)) {
				return false;
			}
			if (!minSupported
					&& aff.l("MIN",funcNm)) {
				return false;
			}
			if (!sumSupported
					&& aff.l("SUM",funcNm)){
				return false;
			}
			if (!countDistinctSupported
					&& aff.l("COUNT_DISTINCT",funcNm)){
				return false;
			}
			if (!stdevSupported
					&& aff.l("STDEV",funcNm)){
				return false;
			}
			if (!stdevpSupported
					&& aff.l("STDEVP",funcNm)){
				return false;
			}
			if (!varSupported
					&& aff.l("VAR",funcNm)){
				return false;
			}
			if (!varpSupported
					&& aff.l("VARP",funcNm)){
				return false;
			}
			//Check for evaluable functions
			if (capabilityContext != null) {
				if (isFunctionEvaluable(column,specifiedIP)) {
					return false;
				}
			}
			
			//Check if functions can be used as columns
			List<wrb> innerColumns = ((yrb)column).o();
			for (wrb col : innerColumns) {
				if (col instanceof yrb) {
					if (!isColumnSupported((zqb)col,specifiedIP)) {
						return false;
					}
				}
			}
							
			return true;
		} 

    	if (column instanceof rtb) {
    		return subquerySupported;
    	}
    	
    	if (column instanceof asb) {

    		return true;
    	}
    	
    	if (column instanceof krb) {
    		if (capabilityContext instanceof kwb) {
    			return ((kwb)capabilityContext).a(enb.SourceResolvesConstantColumns,false);
    		}
    	} 
    	
    	if ((column instanceof ysb) || (column instanceof srb)) {
    		return false;
    	}
    	
    	return false;
    }
    
    protected boolean isTableSupported(ttb table) {
		if (table == null) {
			return false;
		}

    	if (!nestedTablesSupported 
    			&& table.p()) {
    		return false;
    	}

		if (table.r()) {
			return false;
		}
		
		if (table.v()) {
			return false;
		} 

    	if (dub.f(table.c())) {
    		return false;
    	} 
    			
		return true;
    }
    
    protected boolean isPredicateSupported(wrb we,eob specifiedIP) {  
		if (we instanceof frb) {
			frb fe = (frb)we;
			boolean lefts = isPredicateSupported(fe.c(),specifiedIP);
			boolean rights = isPredicateSupported(fe.d(),specifiedIP);
			if (lefts && rights) {
				return true;
			}
			return false;
		} 
		
		if (we instanceof jrb) {
			return isPredicateSupported(((jrb)we).c(),specifiedIP);
		}
		
		if (we instanceof grb) {
			return subquerySupported;
		}
		
		if(we instanceof hrb) { 
			if (subquerySupported) {
				if (nestedTablesSupported) {

					return true;

				} else if (!((hrb)we).c().s().p()) {
					return true;
				}
			} 
			//need to evaluate this later
			recordItem(((hrb)we).c());
			
			return false;
		} 
		
		if ((we instanceof prb) 
				&&  (aff.l(NO_FORMULA,formulaMode) 
						|| !subquerySupported)) {
			
			prb pe = (prb)we;
			
			xmb op = pe.k();

			if ((op == xmb.DISTINCT_FROM) 
					|| (op == xmb.NOT_DISTINCT_FROM)) {
				return false;
			}
			
			boolean lefts =  isConditionSupported(pe.e(),specifiedIP);
			boolean rights = isConditionSupported(pe.f(),specifiedIP);
			if (lefts && rights) {
				return true;
			}
			return false;

		} 
		return true;
    }
    
    protected boolean isConditionSupported(wrb cond,eob specifiedIP) {
    	
		if(cond instanceof yrb 
				&& aff.l(NO_FORMULA,formulaMode)) {

			//evaluate the predicate locally
			yrb fe = (yrb)cond;
			if (capabilityContext != null) {
				if (isFunctionEvaluable(fe,specifiedIP)) {
					//evaluate function columns locally	
					return false;
				}			
			}
			//check if the function column inner expressions can be delegated to source
			List<wrb> innerExpressions = fe.o();
			for (wrb we : innerExpressions) {
				if (cond instanceof yrb) {
					if (!isPredicateSupported(we,specifiedIP))  {
						return false;
					}
				}			
			}
			return true;
			
		} 
		
		if (cond instanceof stb) {
			if (!subquerySupported) {
				recordItem(cond);
			}
			return subquerySupported;
		}
    	return true;
    }
       
    protected void collectAggregates(wrb we) {
		if (we instanceof frb) {
			frb fe = (frb)we;
			collectAggregates( fe.c());			
			collectAggregates( fe.d());
		} else if (we instanceof jrb) {
			collectAggregates( ((jrb)we).c());			
		} else if (we instanceof prb) {						
			prb pe = (prb)we;						

			// IN lists of constants and evaluative IN predicates on a column can be sliced
			boolean eligible = ((pe.k() == xmb.IN) 
					&& (pe.f() instanceof xrb)) || (we instanceof hrb);
			
			if (eligible 
					&& (pe.e() instanceof asb)) {
				sliceCandidates.add(pe);						
			}
		}	
    }
    
    protected Object evaluateSubquery(prb pe,ttb tab,String qName) throws spe {

		try {
			boolean pass = false;
			boolean constant = pe.f() instanceof xrb;								
			if (sliceCandidates.size() > 1) {
				pass = false;
				
			} else if (capabilityContext.a(enb.QuerySlicer) != null) {

				pass = false;
				
			} else if (constant 
					&& (((xrb)pe.f()).c().length > 10)) {

				pass = false;
				
			} else if (isSliceAllowed(pe)) {
				
				pass = false;
				
			} else {
				ofd qtype = hvb.b(capabilityContext,tab.a(),tab.b(),tab.c());
				wmb metaColumn = qtype.a(qName);
					
				if (isSubqueryColumnValid(qtype, metaColumn, qName)) {

					otb tokenCheck = buildProbeSelect(tab,metaColumn);

					if (tokenCheck == null) {
						pass = false;
					} else {
						nob result = ((yec)capabilityContext).e().c(
								new ppd(
										capabilityContext, 
										new hqb(
												new gtb(tokenCheck), 1)));

						pass = (result.a() == fqb.Complete);
					}						
				} else {
					pass = false;
				}
			}
			
			if (pass) {
				// full evaluative IN
				if (pe instanceof hrb) {
					return new jee(jee.a.EvaluativeIn);
				} //else
				if (constant) {
					// in constant predicate sql
					return new jee(jee.a.Ultimate);
				}
			}
			
		} catch (Exception e) {
			throw new wdf(e);
		}
		return null;
    }
    
    protected  boolean isSubqueryColumnValid(ofd qtype,wmb metaColumn, String qName) {
    	return (qtype.h(qName)  
			&& ((metaColumn.t())||(!aff.G(metaColumn.w()))));
    }
         
    protected boolean isHavingSupported(irb predicate, eob specifiedIP) {
		if (predicate != null) {
			if (havingSupported) {
				return isPredicateSupported((wrb)predicate,specifiedIP);
			}
			return false;
		}
    	return true;
    }
        
    protected boolean isOrderBySupported(btb ob,eob specifiedIP) {
		wrb oe= ob.c();
		if (oe instanceof prb) {
			xmb op  = ((prb)oe).k();
			if ((op == xmb.DISTINCT_FROM) || (op == xmb.NOT_DISTINCT_FROM)) {
				return false;
			}
		} 
    	return orderBySupported;
    }

    protected boolean isGroupingSupported(wrb we,eob specifiedIP) {
    	if (we instanceof srb) {
    		return false;
    	}
    	return groupBySupported;
    }

    protected boolean isDistinctSupported(jtb select) {
    	return distinctSupported;	
    }
    
    protected boolean isLimitSupported(wrb limit) {
    	return limitSupported;
    }

    protected boolean isOffsetSupported(wrb offset) {
    	return offsetSupported;
    }  

    protected boolean isUnionSupported(ptb union) {	
    	return unionSupported;
    }

    protected boolean isCteSupported(yqb<erb> WithClause) {	
    	return cteSupported;
    }
         
    
    protected boolean hasCapability(String capability) {
    	if (capabilityContext instanceof kwb) {
    		return ((kwb)capabilityContext).p(capability);
    	}
    	return false;
    }
    
    // lists enable to contribute to filter with same type of predicates
    protected void recordClause(Object ce, ppb verb) {
    	
    	List<Object> formulaList;
    
		if (!clauseMap.containsKey(verb)) {
			formulaList = new ArrayList<Object>();
			clauseMap.put(verb, formulaList);
		} else {
			formulaList = clauseMap.get(verb);
		}
		if (ce != null) {
    		formulaList.add(ce);
    		recordItem(ce);
    	}
	}
    
    protected void recordItem(Object item) {
		if (formulaList == null) {
			formulaList = new ArrayList<Object>();
		}
		formulaList.add(item);
    }
 
   protected void recordPair(Object val1, Object val2) {
		if (formulaTable == null) {
			formulaTable = new Hashtable<Object,Object>();
		}
		formulaTable.put(val1, val2);
    }

   private nob checkQueryInternal(hqb query) throws Exception {
		currentQuery = query;
		
		resultBuilder = new fdc(fqb.Complete);
		
		formulaList = null;
	
		if (query.b() == 1) {
			gtb vq = query.a();

			if (vq.b() == null) {
				return new fdc(fqb.None);
			}
			
			if (vq.h() != null) {
				yqb<erb> ctes = vq.h().C();
				if (ctes != null 
						&& ctes.size() > 0 
						&& !isCteSupported(ctes)) {
					return new fdc(fqb.None);
				}
				return checkSelect(vq.h());
			}
			if (vq.t() != null) {
				return checkStatement(vq.t());
			}
			if (vq.q() != null) {
				return checkStatement(vq.q());
			}
		}
	
		return new fdc(fqb.Complete);
	}
    

	/**
     * Loads the individual check flags from the properties of the capability context
     */
	private void loadCapabilities() {

		boolean allAggregates = hasCapability("aggs");
		countSupported =  allAggregates || hasCapability("count");
		avgSupported =  allAggregates || hasCapability("avg");
		maxSupported =  allAggregates || hasCapability("max");
		minSupported =  allAggregates || hasCapability("min");
		sumSupported =  allAggregates || hasCapability("sum");
		countDistinctSupported =  hasCapability("countdistinct");
		stdevSupported =  allAggregates || hasCapability("stdev");
		stdevpSupported =  allAggregates || hasCapability("stdevp");
		varSupported =  allAggregates || hasCapability("var");
		varpSupported =  allAggregates || hasCapability("varp");
		
		boolean allJoins = hasCapability("joins");
		boolean allOuterjoins = hasCapability("outerjoins");

		leftJoinSupported = allJoins || allOuterjoins || hasCapability("leftjoins");
		rightJoinSupported =  allJoins || allOuterjoins || hasCapability("rightjoins");
		fullJoinSupported = allJoins || hasCapability("joinsfull");
		innerJoinSupported =  allJoins || hasCapability("innerjoins");
		crossJoinSupported =  allJoins || hasCapability("crossjoins");
		naturalJoinSupported =  allJoins || hasCapability("naturaljoins");
		commaJoinSupported =  allJoins || hasCapability("commajoins");
		
		subquerySupported =  hasCapability("subqueries");
		unionSupported = hasCapability("union");
		havingSupported =  hasCapability("having");
		orderBySupported =  hasCapability("orderby");
		groupBySupported =  hasCapability("groupby");
		distinctSupported =  hasCapability("distinct");
		limitSupported =  hasCapability("limit");
		offsetSupported =  hasCapability("offset");
		nestedTablesSupported = hasCapability("nestedtables");
		cteSupported = hasCapability("cte");
		
		if (capabilityContext instanceof kwb) {

			formulaMode = ((kwb)capabilityContext).a(enb.SQLCapabilityCriteria, 
					PARTIAL_FORMULA);

		} else {
			formulaMode = cqc.c.a(
					enb.SQLCapabilityCriteria, 
					PARTIAL_FORMULA);
		}
	}

	protected void visitSelect(jtb select) {
	}

	/**
	 * Returns false if the predicate is part of a clause recorded for evaluation at client 
	 * @param pe
	 * @return
	 */
	protected boolean isSliceAllowed(prb pe) {
		
		if ((clauseMap != null) && clauseMap.containsKey(ppb.Where)) {
			Iterator iter = clauseMap.get(ppb.Where).iterator();
			while (iter.hasNext()) {
				if (matchesPredicate(
						iter.next(),pe)) {
					return false;
				}
				
			}			
		} 
		if (formulaList != null) {
			Iterator iter = formulaList.iterator();
			while (iter.hasNext()) {
				if (matchesPredicate(
						iter.next(), pe)) {
					return false;
				}				
			}		
		}
		return true;
	}

	/**
	 * Finds any clause that tracks with given predicate
	 * @param clause
	 * @param pe
	 * @return
	 */
	protected boolean matchesPredicate(Object clause, prb pe) {
		
		if (clause instanceof frb) {
			
			return matchesPredicate(((frb)clause).c(),pe) 
					|| matchesPredicate(((frb)clause).d(),pe);
			
		} else if (clause instanceof jrb) {
			
			return matchesPredicate(((jrb)clause).c(),pe);
			
		} else if (pe == clause) {
			
			return true;
			
		} else if (pe.f() == clause) {
			
			//check value
			return true;
		}
		return false;
	}	
   
	private static otb buildProbeSelect(ttb tab, wmb metaColumn) {

		yqb grCols = new yqb();
		asb asbColumn = new asb(tab, metaColumn.g());
		grCols.add(asbColumn);

		fub dummyLit;
		
		int colType = metaColumn.i();
		if (colType == Types.VARCHAR) {
			dummyLit = new fub(gub.STRING, "X");
			
		} else if (tjc.a(colType)) {
			dummyLit = new fub(gub.NUMBER, "1");
			
		} else if (colType == 66647) {
			dummyLit = new fub(gub.STRING,
					aff.g());
		} else {
			return null;
		}
		
		prb whereEx = new prb(asbColumn, xmb.EQUAL, dummyLit);

		otb apsb = new otb(grCols, null, whereEx, 
				null, null, false, tab, null, false, null, null, false, null);

		return apsb;
	}
  
	 private boolean isFunctionEvaluable(zqb column, eob specifiedIP) {
		 
	    	qtb queryType = currentQuery.a().b();

	    	if (specifiedIP != null) {
	    		
	    		ttb tableRf = column.e() == null ? queryType.s() : column.e();//select list tableRf
				if (!specifiedIP.a(tableRf, (yrb)column,true)) {
					return true;
				}
					
				// a function the source resolves is not evaluated locally
				dob retVal = null;
				try {
					retVal = specifiedIP.a(column.c(), 2, null);
				} catch (Exception e) {	}
				
				if (retVal != null && !(retVal instanceof hyd)) {
					return false;
				}
				
				return true;
			}
	    	return false;
	    }

}
