/*
 * Decides how much of a parsed SQL statement a data source can run itself, and reports a pushdown
 * level of Complete, Partial or None. setContext loads boolean capability flags from the context.
 * check and checkQuery then reset the per-check state and walk the statement in checkSelect. Each
 * clause the source cannot handle lowers one shared result and is recorded, by kind, in clauseMap
 * and formulaList for local evaluation. For IN predicates on a column, a one-column probe query
 * may be checked, and a rewrite marker is stored in formulaTable. Because this state lives in
 * fields, each check holds the lock on the instance.
 */
package RenriDor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Capability checker deciding whether a query, or parts of it, can be
 * delegated to the underlying datasource.
 * The capabilityContext is set by calling setContext(CapabilityContext) and is used to access
 * the properties and data being checked.
 */

public class QueryCapabilityChecker implements QueryChecker {

	/**
	 * These are compared without regard to case against formulaMode. Partial is used when the
	 * context gives no SQLCapabilityCriteria setting.
	 */
	public static String FULL_FORMULA = "Full";
	public static String PARTIAL_FORMULA = "Partial";
	public static String NO_FORMULA = "NoFormula";

	//marker objects
	public static Object lockA = new Object();
	public static Object lockB = new Object();


	//Capabilities flags
	protected boolean countSupported;
    /**
     * Only loadCapabilities sets these flags. All of them stay false until setContext supplies a
     * SourceCapabilities context.
     */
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

    /**
     * Holds one of the three formula constants. It decides whether a WHERE clause is kept whole
     * for local evaluation, split predicate by predicate, or checked without formulas.
     */
    protected String formulaMode;
    
    /**
     * Used to access data structures relating to this subtree
     */
    protected CapabilityContext capabilityContext;

    /**
     * The currently active Query being checked
     */
    protected Query currentQuery;

    /**
     * The currently active QueryRequest being checked
     */
    protected QueryRequest currentRequest;

    /**
     * Stores the result during query checking
     */
    private CheckResult resultBuilder;
    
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
	protected Hashtable<ClauseType,List<Object>> clauseMap = new Hashtable<ClauseType,List<Object>>();

    /**
     * Stores slice candidates
     */
    protected final ArrayList<SqlComparison> sliceCandidates = new ArrayList();
	

    /**
     * Checks to see whether given query is partially or totally supported
     * by the driver, by wrapping it into a request.
     * @param query The query that needs to be handled
     * @return the result of the check
     * @throws Exception if there is an error while processing the query.
     */
    @Override
    public RewriteResult check(Query query) throws Exception {
        // The request is built with whatever context was last set, so call setContext first to get
        // the rewrite rules and options.
        return check(new BasicQueryRequest(capabilityContext, query));
    }
    
    /**
     * Checks to see whether given request is partially or totally supported
     * by the driver.
     * @param request The request that needs to be handled
     * @return the result of the check
     * @throws Exception if there is an error while processing the request.
    **/
    @Override
    public RewriteResult check(final QueryRequest request) throws Exception {
                
		// The current query, result builder and recording collections are fields, so concurrent
		// checks on one instance must be serialized.
		synchronized (this) {
			currentRequest = request;
			currentQuery = currentRequest.getQuery();
			
        	// Only a SourceCapabilities context supplies rewrite rules. checkQueryInternal then
        	// makes the rewritten query current in place of the original.
        	if (capabilityContext instanceof SourceCapabilities) {
        		
				final SourceCapabilities connection = (SourceCapabilities) capabilityContext;
				
				return checkQueryInternal(
					ConfigParser.applyRewriteRules(
						currentQuery,
						connection.getRewriteRules()));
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
    public RewriteResult checkQuery(Query query) throws Exception {
    	// A statement that is not a select and has neither t() nor q() gets None at once, without
    	// taking the lock or resetting the per-check state.
    	if((query.getStatement().asSelect() == null) && (query.getStatement().t() == null) && (query.getStatement().q() == null)) {
    		return new CheckResult(PushdownLevel.None);  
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
    public void setContext(CapabilityContext context) {
        // The context must be stored before loadCapabilities runs, because that method reads it. A
        // context that is not SourceCapabilities leaves every flag false.
        capabilityContext = context;
        loadCapabilities();
    }   
    
    /**
     * A non-empty table list or a select-list subquery lowers the result to Partial and returns at
     * once. Only when neither is present is the result lowered to None.
     */
    protected RewriteResult checkStatement(aub query) {
    	if (!isTableListEmpty(query.getTables())) {
    		resultBuilder.lowerTo(PushdownLevel.Partial);
    		return resultBuilder;
    	}
    	if (!hasNoSubselectColumns(query.getItems())) {
    		resultBuilder.lowerTo(PushdownLevel.Partial);
    		return resultBuilder;
    	}
     	resultBuilder.lowerTo(PushdownLevel.None);
     	return resultBuilder;			
    }
    
	/**
	 * A null list counts as empty.
	 */
	protected boolean isTableListEmpty(SqlList<TableName> qsl) {
	    if(qsl != null && qsl.size() != 0) {
	    	return false;
	    } 
	    return true;
	}
	
	/**
	 * Returns false on the first select item whose expression is a subquery over a SimpleSelect
	 * that is not an ntb.
	 */
	protected boolean hasNoSubselectColumns(SqlList<NamedExpression> rcl) {
		
		Iterator itr = rcl.iterator();
	    while(itr.hasNext()) {
	    	NamedExpression rc = (NamedExpression)itr.next();
	    	if(rc.getExpression() instanceof SubqueryExpression
	    			&& ((SubqueryExpression)(rc.getExpression())).getQuery() instanceof SimpleSelect
	    			&& !(((SubqueryExpression)(rc.getExpression())).getQuery() instanceof ntb) ) {
	    		return false;
	    	}
	    }
	    return true;	
	}
    
	/**
	 * Statements of this kind are never pushed down.
	 */
	protected RewriteResult checkStatement(rrb request) {
     	resultBuilder.lowerTo(PushdownLevel.None);
     	return resultBuilder;			
	}
	
    /**
     * Checks clauses in a fixed order: set operation or statement kind, select list, tables,
     * joins, WHERE, DISTINCT, GROUP BY, HAVING, ORDER BY, LIMIT, OFFSET, then the visitSelect
     * hook. Every check lowers the one shared resultBuilder and records into shared collections,
     * and that same builder is returned.
     */
    protected RewriteResult checkSelect(SelectStatement select) {
    	
		if (select instanceof UnionSelect) {
			UnionSelect us = (UnionSelect)select;
			// Both union branches are checked recursively into the same builder and clauseMap, so
			// a failure in either branch lowers the whole result.
			checkSelect(us.getLeft());
			checkSelect(us.getRight());
			if (!isUnionSupported((UnionSelect)select)) {
				resultBuilder.lowerTo(PushdownLevel.None);
				// A null clause is not stored as an item, but it still leaves an empty Union entry
				// in clauseMap that marks the kind as failed.
				recordClause(null, ClauseType.Union);
			}
		} else if (select instanceof ntb) {
			resultBuilder.lowerTo(PushdownLevel.None);
			recordClause(null, ClauseType.None);
    	}
    	    	
    	// This stays null without a context. The per-clause checks then depend on the flags alone.
    	RewriteOptions rewriteOptions = null;
    	if (capabilityContext != null) {
    		rewriteOptions = capabilityContext.getRewriteOptions(select);
    	}
    	
    	// Select list
    	for(NamedExpression rc : select.getSelection()) {
    		if(!isColumnSupported(rc,rewriteOptions)) {
				resultBuilder.lowerTo(PushdownLevel.Partial);
    			recordClause(rc, ClauseType.SelectListItem);
    		} 
    	}
    	
       	// from
		if (select instanceof SimpleSelect) {
    		// For a SimpleSelect every FROM table is checked. Other select kinds expose a single
    		// table through getTable().
    		for (TableName table : ((SimpleSelect)select).getTables()) {
    			// An unsupported table drops the result to None, while an unsupported select-list
    			// item only lowers it to Partial.
    			if (!isTableSupported(table)) {
    				resultBuilder.lowerTo(PushdownLevel.None);
    				recordClause(table, ClauseType.SubSelect);
    			}
    		}
    		
    	} else { 
    		if(!isTableSupported(select.getTable())) {
				resultBuilder.lowerTo(PushdownLevel.None);
    			recordClause(select.getTable(), ClauseType.SubSelect);
    		}
    	}
        	
    	//joins
    	SqlList<Join> joins = select.getJoins();
    	if (joins != null) {
    		for (Join join : joins) {
    			if (!isJoinSupported(join,rewriteOptions)) {
    				resultBuilder.lowerTo(PushdownLevel.None);
    				recordClause(join, ClauseType.Join);
    			}
    		}
    	}
    	if (select instanceof SimpleSelect) {
    		SqlList<TableName> tables = ((SimpleSelect)select).getTables();
			// Two or more FROM tables form an implicit comma join, which needs commaJoinSupported
			// through isMultiTableSupported.
			if (tables != null && tables.size() > 1) {			
	    		if (!isMultiTableSupported(((SimpleSelect)select),rewriteOptions)) {
					resultBuilder.lowerTo(PushdownLevel.None);
	    			recordClause(tables, ClauseType.Join);
				};
			};
    	}
        	
    	//predicate
    	if (select.getWhere() != null) {
			// In Partial mode the whole WHERE clause stays local, so the level drops to Partial
			// whatever the predicate holds. isPredicateSupported still runs so it can record
			// unsupported subquery operands. lockA is recorded as the Where entry only if no Where
			// entry exists yet, for example from a union branch.
			if(StringUtil.equalsIgnoreCase(PARTIAL_FORMULA,formulaMode)) {
				
				// evaluate the predicate locally, can't be split
				resultBuilder.lowerTo(PushdownLevel.Partial);
				isPredicateSupported(select.getWhere(),rewriteOptions);				
				if(!clauseMap.containsKey(ClauseType.Where)) {
					recordClause(lockA,ClauseType.Where);
				}

			} else if (!isPredicateSupported(select.getWhere(),rewriteOptions)) {
				// In the other modes, only a predicate that fails the check lowers the result, and
				// it leaves an empty Where entry.
				resultBuilder.lowerTo(PushdownLevel.Partial);
				recordClause(null, ClauseType.Where);
			}
			
			// Slicing needs a context. Candidates are collected afresh for each WHERE clause. Each
			// candidate is evaluated against its own qualifier, or the select's main table when it
			// is unqualified, and a non-null marker is stored in formulaTable, keyed by the
			// predicate.
			if (capabilityContext != null) {
				sliceCandidates.clear();
				collectAggregates(select.getWhere()); //populate sliceCandidates
				for (int i = 0; i < sliceCandidates.size(); i++) {
					
					SqlComparison pred = sliceCandidates.get(i);
					// This cast holds because collectAggregates only adds comparisons whose left
					// side is a ColumnExpression.
					TableName table = ((ColumnExpression)pred.getLeft()).getQualifier();						
					if (table == null) {
						table = select.getTable();
					}
					// A MetadataException for one candidate skips that candidate and moves on to
					// the next.
					try {
						Object retval = evaluateSubquery(pred,table,pred.getColumnName());
						if (retval != null) {
							recordPair(pred,retval);
						}

					} catch (MetadataException e) {
					}
				}
			}
		}
    	   	
		//Check if distinct is supported or not 
		if (select.isDistinct()) {
			// A DISTINCT the source cannot handle lowers the result to Partial without recording
			// any clause.
			if (!isDistinctSupported(select)) {
				resultBuilder.lowerTo(PushdownLevel.Partial);
			}
		}
            	
    		
		//group by
		if (select.getGroupBy() != null) {
			for (SqlNode we : select.getGroupBy()) {
				// Each grouping item is checked and recorded separately, so clauseMap lists only
				// the failing ones.
				if (!isGroupingSupported(we,rewriteOptions)) {
					resultBuilder.lowerTo(PushdownLevel.Partial);
					recordClause(we, ClauseType.Grouping);
				}
			}
		}
		
		//having
		if (select instanceof SimpleSelect) {
			// A HAVING clause exists only on a SimpleSelect. When it fails, an empty Having entry
			// is recorded.
			if ((((SimpleSelect)select).getHaving() != null)
					&& !isHavingSupported(((SimpleSelect)select).getHaving(),rewriteOptions)) {
				resultBuilder.lowerTo(PushdownLevel.Partial);
				recordClause(null, ClauseType.Having);
			}
		}
    	
    	//order by
    	if (select.getOrderBy() != null) {
    		for (OrderByClause ob : select.getOrderBy()){
    			if(!isOrderBySupported(ob,rewriteOptions)) {
					resultBuilder.lowerTo(PushdownLevel.Partial);
    				recordClause(ob,ClauseType.OrderBy);
    			} 
    		}
    	}

		//limit
		if( (select.getLimit() != null)
				&& (!isLimitSupported(select.getLimit()))) {
			resultBuilder.lowerTo(PushdownLevel.Partial);
			recordClause(select.getLimit(),ClauseType.Limit);
		} 
			
		//offset
		if (select.getOffset() != null) {
			SqlNode offset = select.getOffset();
			// offsetview stays 0 when the offset is not a literal or when conversion throws; asInt
			// falls back to -1. So OFFSET 0 is never checked, while OFFSET 5 or a non-literal
			// offset needs offsetSupported.
			int offsetview = 0;
			if (offset.isLiteral()) {
				ValueLiteral lit = offset.asLiteral();
				try {
					offsetview = lit.asInt(-1);
				} catch (Exception ignore) {
				}
			}
			if (((offsetview > 0 || !offset.isLiteral()) 
					&& (!isOffsetSupported(offset)))) {
				resultBuilder.lowerTo(PushdownLevel.Partial);
				recordClause(select.getOffset(),ClauseType.Offset);
			}
		} 
		
		// This hook lets subclasses add checks after the built-in ones, before the recorded items
		// are attached to the result.
		visitSelect(select);

		// Items and clauses are attached only when the level has dropped below Complete. Pairs are
		// always attached, even when formulaTable is still null.
		if ((resultBuilder.getLevel() == PushdownLevel.Partial) 
				|| (resultBuilder.getLevel() == PushdownLevel.None)) {
			resultBuilder.setItems(formulaList);
			resultBuilder.setClauses(clauseMap);
		}
		
		resultBuilder.setPairs(formulaTable);
    	return resultBuilder;
    }

    /**
     * Any join kind not listed here is treated as unsupported.
     */
    protected boolean isJoinSupported(Join join, RewriteOptions rewriteOptions) {
		switch(join.getKind()) {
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
    
    /**
     * Any FROM list of more than one table is treated as a comma join, whatever the options.
     */
    protected boolean isMultiTableSupported(SimpleSelect select,RewriteOptions rewriteOptions) {

    	return commaJoinSupported;
    			
    }
        
    protected boolean isColumnSupported(NamedExpression column,RewriteOptions rewriteOptions) {
    	
    	// Each aggregate is matched by name without regard to case. For example, with only the
    	// "count" capability, SUM(x) fails and COUNT(x) passes. COUNT and COUNT_BIG share
    	// countSupported.
    	if (column instanceof FunctionCall) {
			String funcNm = column.getName();
			if (!countSupported
					&& (StringUtil.equalsIgnoreCase("COUNT",funcNm) 
							|| StringUtil.equalsIgnoreCase("COUNT_BIG",funcNm))) {
				return false;
			}
			if (!avgSupported
					&& StringUtil.equalsIgnoreCase("AVG",funcNm)) {
				return false;
			}
			if (!maxSupported
					&& StringUtil.equalsIgnoreCase("MAX",funcNm)) {
				return false;
			}
			if (!minSupported
					&& StringUtil.equalsIgnoreCase("MIN",funcNm)) {
				return false;
			}
			if (!sumSupported
					&& StringUtil.equalsIgnoreCase("SUM",funcNm)){
				return false;
			}
			if (!countDistinctSupported
					&& StringUtil.equalsIgnoreCase("COUNT_DISTINCT",funcNm)){
				return false;
			}
			if (!stdevSupported
					&& StringUtil.equalsIgnoreCase("STDEV",funcNm)){
				return false;
			}
			if (!stdevpSupported
					&& StringUtil.equalsIgnoreCase("STDEVP",funcNm)){
				return false;
			}
			if (!varSupported
					&& StringUtil.equalsIgnoreCase("VAR",funcNm)){
				return false;
			}
			if (!varpSupported
					&& StringUtil.equalsIgnoreCase("VARP",funcNm)){
				return false;
			}
			//Check for evaluable functions
			if (capabilityContext != null) {
				// A function the source cannot run, or one it cannot resolve, makes the column
				// fail so that it is computed locally.
				if (isFunctionEvaluable(column,rewriteOptions)) {
					return false;
				}
			}
			
			//Check if functions can be used as columns
			List<SqlNode> innerColumns = ((FunctionCall)column).getArguments();
			// Nested function arguments are checked recursively, and any failure fails the outer
			// call. Arguments that are not functions are accepted.
			for (SqlNode col : innerColumns) {
				if (col instanceof FunctionCall) {
					if (!isColumnSupported((NamedExpression)col,rewriteOptions)) {
						return false;
					}
				}
			}
							
			return true;
		} 

    	if (column instanceof SubqueryColumn) {
    		return subquerySupported;
    	}
    	
    	if (column instanceof ColumnExpression) {

    		return true;
    	}
    	
    	// A constant column is pushed down only when the source's SourceResolvesConstantColumns
    	// setting is true. Any other context falls through to false.
    	if (column instanceof ConstantColumn) {
    		if (capabilityContext instanceof SourceCapabilities) {
    			return ((SourceCapabilities)capabilityContext).getSetting(CapabilitySetting.SourceResolvesConstantColumns,false);
    		}
    	} 
    	
    	if ((column instanceof ysb) || (column instanceof srb)) {
    		return false;
    	}
    	
    	return false;
    }
    
    /**
     * A table is rejected when it is null, when it is a nested query and nested tables are
     * unsupported, when r() or v() holds, or when its name is a system table. Any other table is
     * accepted.
     */
    protected boolean isTableSupported(TableName table) {
		if (table == null) {
			return false;
		}

    	if (!nestedTablesSupported 
    			&& table.hasQuery()) {
    		return false;
    	}

		if (table.r()) {
			return false;
		}
		
		if (table.v()) {
			return false;
		} 

    	if (SystemTables.isSystemTable(table.getName())) {
    		return false;
    	} 
    			
		return true;
    }
    
    /**
     * AND/OR groups pass only if both sides pass, and parentheses are unwrapped. EXISTS follows
     * the subquery flag. Comparisons are examined only in NoFormula mode or without subquery
     * support, and any other node is accepted.
     */
    protected boolean isPredicateSupported(SqlNode we,RewriteOptions rewriteOptions) {  
		if (we instanceof SqlConditionGroup) {
			SqlConditionGroup fe = (SqlConditionGroup)we;
			// Both sides are evaluated before they are combined, so unsupported operands on the
			// right are still recorded when the left side already fails.
			boolean lefts = isPredicateSupported(fe.getLeft(),rewriteOptions);
			boolean rights = isPredicateSupported(fe.getRight(),rewriteOptions);
			if (lefts && rights) {
				return true;
			}
			return false;
		} 
		
		if (we instanceof ParenthesizedCondition) {
			return isPredicateSupported(((ParenthesizedCondition)we).getInner(),rewriteOptions);
		}
		
		if (we instanceof ExistsCondition) {
			return subquerySupported;
		}
		
		// The operand is supported when subqueries are allowed and either nested tables are
		// supported or its table is not a nested query. Otherwise the operand is recorded for
		// local evaluation.
		if(we instanceof ValueReader) { 
			if (subquerySupported) {
				if (nestedTablesSupported) {

					return true;

				} else if (!((ValueReader)we).getOperand().getTable().hasQuery()) {
					return true;
				}
			} 
			//need to evaluate this later
			recordItem(((ValueReader)we).getOperand());
			
			return false;
		} 
		
		// In Partial mode with subquery support, a comparison skips this branch and is accepted.
		if ((we instanceof SqlComparison) 
				&&  (StringUtil.equalsIgnoreCase(NO_FORMULA,formulaMode) 
						|| !subquerySupported)) {
			
			SqlComparison pe = (SqlComparison)we;
			
			ComparisonOperator op = pe.getOperator();

			// IS DISTINCT FROM and IS NOT DISTINCT FROM are rejected here before either operand is
			// examined.
			if ((op == ComparisonOperator.DISTINCT_FROM) 
					|| (op == ComparisonOperator.NOT_DISTINCT_FROM)) {
				return false;
			}
			
			boolean lefts =  isConditionSupported(pe.getLeft(),rewriteOptions);
			boolean rights = isConditionSupported(pe.getRight(),rewriteOptions);
			if (lefts && rights) {
				return true;
			}
			return false;

		} 
		return true;
    }
    
    /**
     * In NoFormula mode a function operand fails when it must be evaluated locally, and otherwise
     * its arguments are checked as predicates. A subquery operand follows the subquery flag and is
     * recorded when unsupported. Every other operand passes.
     */
    protected boolean isConditionSupported(SqlNode cond,RewriteOptions rewriteOptions) {
    	
		if(cond instanceof FunctionCall 
				&& StringUtil.equalsIgnoreCase(NO_FORMULA,formulaMode)) {

			//evaluate the predicate locally
			FunctionCall fe = (FunctionCall)cond;
			if (capabilityContext != null) {
				if (isFunctionEvaluable(fe,rewriteOptions)) {
					//evaluate function columns locally	
					return false;
				}			
			}
			//check if the function column inner expressions can be delegated to source
			List<SqlNode> innerExpressions = fe.getArguments();
			for (SqlNode we : innerExpressions) {
				if (cond instanceof FunctionCall) {
					if (!isPredicateSupported(we,rewriteOptions))  {
						return false;
					}
				}			
			}
			return true;
			
		} 
		
		// The recorded subquery ends up in formulaList, so it is evaluated locally.
		if (cond instanceof SubqueryExpression) {
			if (!subquerySupported) {
				recordItem(cond);
			}
			return subquerySupported;
		}
    	return true;
    }
       
    /**
     * Walks AND/OR groups and parentheses and collects comparisons whose left side is a column. A
     * comparison qualifies when it is IN with a value list, or when it is a ValueReader. For "a IN
     * (1,2) AND b = 3", only the first comparison is collected.
     */
    protected void collectAggregates(SqlNode we) {
		if (we instanceof SqlConditionGroup) {
			SqlConditionGroup fe = (SqlConditionGroup)we;
			collectAggregates( fe.getLeft());			
			collectAggregates( fe.getRight());
		} else if (we instanceof ParenthesizedCondition) {
			collectAggregates( ((ParenthesizedCondition)we).getInner());			
		} else if (we instanceof SqlComparison) {						
			SqlComparison pe = (SqlComparison)we;						

			// IN lists of constants and evaluative IN predicates on a column can be sliced
			boolean eligible = ((pe.getOperator() == ComparisonOperator.IN) 
					&& (pe.getRight() instanceof InList)) || (we instanceof ValueReader);
			
			// Any other comparison, or one whose left side is not a plain column, is ignored for
			// slicing.
			if (eligible 
					&& (pe.getLeft() instanceof ColumnExpression)) {
				sliceCandidates.add(pe);						
			}
		}	
    }
    
    /**
     * Returns a rewrite marker when the probe passes, or null otherwise. The probe looks up the
     * table metadata, needs the column to be a key or a reference, builds a one-column select, and
     * runs it through the context's checker. Any failure is wrapped in a MetadataException.
     */
    protected Object evaluateSubquery(SqlComparison pe,TableName tab,String qName) throws MetadataException {

		try {
			boolean pass = false;
			boolean constant = pe.getRight() instanceof InList;								
			// The earlier branches leave pass false. These cases are: more than one candidate, any
			// QuerySlicer setting, a constant list longer than 10 values (so 11 values stops here
			// and 10 goes on), and the isSliceAllowed result.
			if (sliceCandidates.size() > 1) {
				pass = false;
				
			} else if (capabilityContext.getSetting(CapabilitySetting.QuerySlicer) != null) {

				pass = false;
				
			} else if (constant 
					&& (((InList)pe.getRight()).getValues().length > 10)) {

				pass = false;
				
			} else if (isSliceAllowed(pe)) {
				
				pass = false;
				
			} else {
				// The table is looked up by database, schema and name from the predicate's
				// qualifier or the select's main table.
				TableMetadata qtype = ConfigParser.getTable(capabilityContext,tab.getDatabase(),tab.getSchema(),tab.getName());
				Column metaColumn = qtype.getColumn(qName);
					
				if (isSubqueryColumnValid(qtype, metaColumn, qName)) {

					SimpleSelect tokenCheck = buildProbeSelect(tab,metaColumn);

					if (tokenCheck == null) {
						pass = false;
					} else {
						// The probe runs as kind 1, the only kind checkQueryInternal inspects. It
						// uses the checker held by the context, which must be a CheckerContext.
						RewriteResult result = ((CheckerContext)capabilityContext).getChecker().check(
								new BasicQueryRequest(
										capabilityContext, 
										new Query(
												new QueryStatement(tokenCheck), 1)));

						pass = (result.getLevel() == PushdownLevel.Complete);
					}						
				} else {
					pass = false;
				}
			}
			
			// A ValueReader gets an EvaluativeIn marker and a constant IN list gets an Ultimate
			// marker. A passing predicate that is neither still returns null.
			if (pass) {
				// full evaluative IN
				if (pe instanceof ValueReader) {
					return new RewriteMarker(RewriteMarker.Kind.EvaluativeIn);
				} //else
				if (constant) {
					// in constant predicate sql
					return new RewriteMarker(RewriteMarker.Kind.Ultimate);
				}
			}
			
		} catch (Exception e) {
			// Any exception, including one from the nested check, is rethrown as a
			// MetadataException. Callers in checkSelect then skip that candidate.
			throw new MetadataException(e);
		}
		return null;
    }
    
    /**
     * The column must exist in the table and be either a key or a column with a non-empty
     * reference.
     */
    protected  boolean isSubqueryColumnValid(TableMetadata qtype,Column metaColumn, String qName) {
    	return (qtype.hasColumn(qName)  
			&& ((metaColumn.isKey())||(!StringUtil.isNullOrEmpty(metaColumn.getReferences()))));
    }
         
    /**
     * A null HAVING clause counts as supported. Otherwise it needs the having flag and a supported
     * predicate.
     */
    protected boolean isHavingSupported(SqlNode predicate, RewriteOptions rewriteOptions) {
		if (predicate != null) {
			if (havingSupported) {
				return isPredicateSupported(predicate,rewriteOptions);
			}
			return false;
		}
    	return true;
    }
        
    /**
     * An ORDER BY expression that is a DISTINCT FROM comparison is rejected even when
     * orderBySupported is true.
     */
    protected boolean isOrderBySupported(OrderByClause ob,RewriteOptions rewriteOptions) {
		SqlNode oe= ob.getExpression();
		if (oe instanceof SqlComparison) {
			ComparisonOperator op  = ((SqlComparison)oe).getOperator();
			if ((op == ComparisonOperator.DISTINCT_FROM) || (op == ComparisonOperator.NOT_DISTINCT_FROM)) {
				return false;
			}
		} 
    	return orderBySupported;
    }

    protected boolean isGroupingSupported(SqlNode we,RewriteOptions rewriteOptions) {
    	if (we instanceof srb) {
    		return false;
    	}
    	return groupBySupported;
    }

    protected boolean isDistinctSupported(SelectStatement select) {
    	return distinctSupported;	
    }
    
    protected boolean isLimitSupported(SqlNode limit) {
    	return limitSupported;
    }

    protected boolean isOffsetSupported(SqlNode offset) {
    	return offsetSupported;
    }  

    protected boolean isUnionSupported(UnionSelect union) {	
    	return unionSupported;
    }

    protected boolean isCteSupported(SqlList<CommonTableExpression> WithClause) {	
    	return cteSupported;
    }
         
    
    /**
     * Only a SourceCapabilities context reports capabilities; any other context, or null, reports
     * none.
     */
    protected boolean hasCapability(String capability) {
    	if (capabilityContext instanceof SourceCapabilities) {
    		return ((SourceCapabilities)capabilityContext).hasCapability(capability);
    	}
    	return false;
    }
    
    // lists enable to contribute to filter with same type of predicates
    protected void recordClause(Object ce, ClauseType verb) {
    	
    	// The local list shadows the field of the same name. The kind's entry is fetched or
    	// created first, so even a null clause leaves an empty entry under its kind. A non-null
    	// clause goes into both that entry and, through recordItem, the formulaList field.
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
    
    /**
     * The list is created on first use and reset to null at the start of each check.
     */
    protected void recordItem(Object item) {
		if (formulaList == null) {
			formulaList = new ArrayList<Object>();
		}
		formulaList.add(item);
    }
 
   /**
    * The table is created on first use and reset to null for each check. A later put with the same
    * predicate replaces the earlier marker.
    */
   protected void recordPair(Object val1, Object val2) {
		if (formulaTable == null) {
			formulaTable = new Hashtable<Object,Object>();
		}
		formulaTable.put(val1, val2);
    }

   /**
    * Resets the per-check state before each check: the builder starts at Complete, formulaList and
    * formulaTable become null, and clauseMap is replaced.
    */
   private RewriteResult checkQueryInternal(Query query) throws Exception {
		currentQuery = query;
		
		resultBuilder = new CheckResult(PushdownLevel.Complete);
		
		formulaList = null;
		clauseMap = new Hashtable<ClauseType,List<Object>>();
		formulaTable = null;
	
		// Only kind 1 is inspected. Any other kind, or a kind 1 statement with none of the three
		// recognized shapes, returns Complete.
		if (query.getKind() == 1) {
			QueryStatement vq = query.getStatement();

			if (vq.get() == null) {
				return new CheckResult(PushdownLevel.None);
			}
			
			if (vq.asSelect() != null) {
				SqlList<CommonTableExpression> ctes = vq.asSelect().getCtes();
				// Common table expressions the source cannot handle give None before any clause is
				// checked.
				if (ctes != null 
						&& ctes.size() > 0 
						&& !isCteSupported(ctes)) {
					return new CheckResult(PushdownLevel.None);
				}
				return checkSelect(vq.asSelect());
			}
			if (vq.t() != null) {
				return checkStatement(vq.t());
			}
			if (vq.q() != null) {
				return checkStatement(vq.q());
			}
		}
	
		// This result is a new object, not resultBuilder, so nothing recorded during the check is
		// attached to it.
		return new CheckResult(PushdownLevel.Complete);
	}
    

	/**
     * Loads the individual check flags from the properties of the capability context
     */
	private void loadCapabilities() {

		// "aggs" grants every aggregate flag except countDistinctSupported, which needs
		// "countdistinct" itself.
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
		
		// "joins" grants every join kind. "outerjoins" grants only left and right joins, so a full
		// join needs "joins" or "joinsfull". For example, with only {outerjoins}, left and right
		// joins pass and full joins fail.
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
		
		if (capabilityContext instanceof SourceCapabilities) {

			// Partial is the fallback in both branches, so isPredicateSupported examines
			// comparisons only when the source sets another mode or lacks subquery support.
			formulaMode = ((SourceCapabilities)capabilityContext).getSetting(CapabilitySetting.SQLCapabilityCriteria, 
					PARTIAL_FORMULA);

		} else {
			formulaMode = DefaultCapabilitySettings.INSTANCE.getSetting(
					CapabilitySetting.SQLCapabilityCriteria, 
					PARTIAL_FORMULA);
		}
	}

	/**
	 * This hook runs after all clause checks. Overrides can lower resultBuilder or record clauses
	 * before the items are attached.
	 */
	protected void visitSelect(SelectStatement select) {
	}

	/**
	 * Returns false if the predicate is part of a clause recorded for evaluation at client 
	 * @param pe
	 * @return
	 */
	protected boolean isSliceAllowed(SqlComparison pe) {
		
		// Returns false when the predicate matches any recorded Where entry or any item in
		// formulaList, and true otherwise. An empty or missing record returns true.
		if ((clauseMap != null) && clauseMap.containsKey(ClauseType.Where)) {
			Iterator iter = clauseMap.get(ClauseType.Where).iterator();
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
	protected boolean matchesPredicate(Object clause, SqlComparison pe) {
		
		// Descends AND/OR groups and parentheses. The match uses reference identity, not equals,
		// and it also matches when the clause is the predicate's right operand.
		if (clause instanceof SqlConditionGroup) {
			
			return matchesPredicate(((SqlConditionGroup)clause).getLeft(),pe) 
					|| matchesPredicate(((SqlConditionGroup)clause).getRight(),pe);
			
		} else if (clause instanceof ParenthesizedCondition) {
			
			return matchesPredicate(((ParenthesizedCondition)clause).getInner(),pe);
			
		} else if (pe == clause) {
			
			return true;
			
		} else if (pe.getRight() == clause) {
			
			//check value
			return true;
		}
		return false;
	}	
   
	/**
	 * Builds "SELECT col FROM tab WHERE col = literal" with a dummy literal chosen by column type.
	 * A null result makes evaluateSubquery skip the probe.
	 */
	private static SimpleSelect buildProbeSelect(TableName tab, Column metaColumn) {

		SqlList grCols = new SqlList();
		ColumnExpression columnExpression = new ColumnExpression(tab, metaColumn.getName());
		grCols.add(columnExpression);

		ValueLiteral dummyLit;
		
		// VARCHAR gets "X", numeric types get 1, and one further type code gets a new GUID string.
		// Any other type returns null.
		int colType = metaColumn.getDataType();
		if (colType == Types.VARCHAR) {
			dummyLit = new ValueLiteral(LiteralType.STRING, "X");
			
		} else if (SqlTypes.isNumeric(colType)) {
			dummyLit = new ValueLiteral(LiteralType.NUMBER, "1");
			
		} else if (colType == 66647) {
			dummyLit = new ValueLiteral(LiteralType.STRING,
					StringUtil.newGuid());
		} else {
			return null;
		}
		
		SqlComparison whereEx = new SqlComparison(columnExpression, ComparisonOperator.EQUAL, dummyLit);

		return new SimpleSelect(grCols, null, whereEx, 
				null, null, false, tab, null, false, null, null, false, null);
	}
  
	 /**
	  * Returns true, meaning the function is computed locally, when the options say the function
	  * is unsupported for its table, or when name resolution fails or gives an UnresolvedFunction.
	  * It returns false when the function resolves, or when there are no options at all.
	  */
	 private boolean isFunctionEvaluable(NamedExpression column, RewriteOptions rewriteOptions) {
		 
	    	ParsedStatement queryType = currentQuery.getStatement().get();

	    	// The table is the column's qualifier when present, otherwise the main table of the
	    	// current statement, so currentQuery must already be set.
	    	if (rewriteOptions != null) {
	    		
	    		TableName tableRf = column.getQualifier() == null ? queryType.getTable() : column.getQualifier();//select list tableRf
				if (!rewriteOptions.supportsFunction(tableRf, (FunctionCall)column,true)) {
					return true;
				}
					
				// a function the source resolves is not evaluated locally
				FunctionResolution retVal = null;
				try {
					retVal = rewriteOptions.resolveFunction(column.getName(), 2, null);
				} catch (Exception e) {	}
				
				if (retVal != null && !(retVal instanceof UnresolvedFunction)) {
					return false;
				}
				
				return true;
			}
	    	return false;
	    }

}
