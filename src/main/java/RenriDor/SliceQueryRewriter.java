/*
 * Decides which parts of a SELECT the backend query can handle and records the rest for local
 * evaluation. checkSelect resets per-statement state and builds a query builder holding the table
 * and its columns. It then hands over to the base checker, which calls the overridden hooks. ORDER
 * BY is never accepted. A comparison is accepted only when its column is filterable, its right
 * side is a literal, and the builder supports the operator. Comparisons on key, mirror or
 * path-parameter columns set needsRewrite, which makes later OR groups be rejected. All of this
 * state belongs to the instance and is overwritten by each checkSelect.
 */
package RenriDor;

public class SliceQueryRewriter extends QueryCapabilityChecker {

	private OktaQuery queryBuilder;
	private SelectStatement request;
	private boolean needsRewrite = false;
	
	@Override
	protected RewriteResult checkSelect(SelectStatement selectStmt)
	{
		// These fields must be set before super.checkSelect, because the predicate hooks it calls
		// read request and queryBuilder.
		request = selectStmt;
		needsRewrite = false;
		queryBuilder = new OktaQuery();
		queryBuilder.setStatementType(StatementType.SELECT);
		queryBuilder.setSelection(request.getSelection());

	    String tabName = request.getTableName();
		// A lookup failure is ignored here; the predicate checks below catch their own
		// MetadataException and pass such predicates to recordItem.
		try {
	    	queryBuilder.setTable(ConfigParser.getTable(capabilityContext, tabName, true));
		    queryBuilder.setColumns(ConfigParser.getColumns(capabilityContext, queryBuilder.getTableName()));
	    }
	    catch (MetadataException e)
	    {
	    }
	    return super.checkSelect(selectStmt);
	}

	
	@Override
	protected boolean isOrderBySupported(OrderByClause order, RewriteOptions rewriteOptions)
	{
		// do not support order by
		return false;
	}
	

	@Override
	protected boolean isPredicateSupported(SqlNode predicate, RewriteOptions rewriteOptions)
	{
		if (predicate instanceof SqlConditionGroup)
		{
			SqlConditionGroup group = (SqlConditionGroup)predicate;
			// For the Apps table, both sides of every AND or OR group are recorded as Where
			// clauses before they are checked.
			if (StringUtil.equalsIgnoreCase(request.getTableName(), "Apps"))
			{
				recordClause(group.getRight(), ClauseType.Where);
				recordClause(group.getLeft(), ClauseType.Where);
			}
			
			// Both sides are checked before the operator test, so comparisons inside this group
			// can set needsRewrite first.
			boolean left = isPredicateSupported(group.getLeft(), rewriteOptions);
			boolean right = isPredicateSupported(group.getRight(), rewriteOptions);
			// An OR is rejected when needsRewrite is set, or when the table is in the builder
			// class's qEndpoints list; for example, "key = 1 OR name = 'x'" records both sides and
			// returns false.
			if (group.getOperator() == LogicalOperator.Or &&
				(needsRewrite || StringUtil.arrayContains(OktaQuery.qEndpoints, request.getTableName(), true)))
			{
				recordClause(group.getRight(), ClauseType.Where);
				recordClause(group.getLeft(), ClauseType.Where);
				return false;
			}
			// The group is accepted only when both sides are.
			return (left && right);
		}
		
		if (predicate instanceof ValueReader)
		{
			ValueReader like = (ValueReader)predicate;
			// A ValueReader predicate is always rejected: it gets an Ultimate marker for the
			// Policies table and a RestrictedIn marker for every other table.
			recordClause(like.getOperand(), ClauseType.Where);
			if (StringUtil.equalsIgnoreCase(request.getTableName(), "Policies"))
				recordPair(predicate, new RewriteMarker(RewriteMarker.Kind.Ultimate, -1));
			else
				recordPair(predicate, new RewriteMarker(RewriteMarker.Kind.RestrictedIn, -1));
			return false;
		}
		
		if (predicate instanceof SqlComparison)
		{
			SqlComparison bin = (SqlComparison)predicate;
			
			Operand arg1 = null;
			Operand arg2 = null;
			try
			{
				if (bin.getLeft() instanceof ColumnExpression)
				{
					arg1 = ConfigParser.resolveColumn((ColumnExpression)bin.getLeft(), new Operand(), 
							queryBuilder.getColumns(), null);
					
					Column column = arg1.getColumn();
					// A column without other:filterable set to true is never filtered by the
					// backend.
					if (!StringUtil.toBoolean(column.getProperty("other:filterable"), false))
					{
						recordClause(predicate, ClauseType.Where);
						return false;
					}
					// Key, mirror and path-parameter columns mark the statement as needing a
					// rewrite, which changes how enclosing OR groups are handled.
					if (column.isKey() || StringUtil.toBoolean(column.getProperty("other:mirror"), false) || 
						StringUtil.toBoolean(column.getProperty("other:pathparam"), false))
					{
						needsRewrite = true;
					}
				}
				
				if (bin.getRight() instanceof ValueLiteral)
					arg2 = ConfigParser.resolveValue((ValueLiteral) bin.getRight(), new Operand());
				else if (bin.getRight() instanceof SubqueryExpression)
				{
					// A comparison against a subquery gets an Ultimate marker and is evaluated
					// outside the backend.
					recordPair(predicate, new RewriteMarker(RewriteMarker.Kind.Ultimate, -1));
					recordClause(((SqlComparison) predicate).getRight(), ClauseType.Where);
					return false;
				}
			}
			catch (MetadataException e)
			{
				recordItem(predicate);
				return false;
			}
			
			// This is reached when the left side is not a column or the right side is not a
			// literal, as in "col1 = col2".
			if (arg2 == null || arg1 == null)
			{
				recordItem(predicate);
				return false;
			}
			
			// Whether an operator is supported depends on the column, the operator and the literal
			// value together.
			if (!queryBuilder.supportsOperator(
						arg1.getColumn(), bin.getOperator(), 
						arg2.getValue()))
			{
				recordClause(predicate, ClauseType.Where);
				return false;
			}
		}
		
		// Predicates that pass these checks, and any other predicate kinds, go to the base checker
		// for the final decision.
		return super.isPredicateSupported(predicate, rewriteOptions);
	}
	
	
	@Override
	protected Object evaluateSubquery(SqlComparison pred, TableName subq, String name)
			throws MetadataException
	{
		TableMetadata tab = ConfigParser.getTable(capabilityContext, subq.getName(), true);
		// When the subquery selects the table's other:sliceColumn (compared case-insensitively),
		// it gets an Ultimate marker instead of the base evaluation.
		if (isSliceColumn(tab, name))
			return new RewriteMarker(RewriteMarker.Kind.Ultimate, -1);
		return super.evaluateSubquery(pred, subq, name);
	}

	
	private boolean isSliceColumn(TableMetadata tab, String colName)
	{
		return StringUtil.equalsIgnoreCase(tab.getProperty("other:sliceColumn"), colName);
	}
}
