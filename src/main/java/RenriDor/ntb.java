package RenriDor;

public class ntb extends SimpleSelect {
  public ntb(SqlList<NamedExpression> items, SqlList<Join> joins, SqlNode where, SqlList<SqlNode> groupBy,
      SqlNode having, boolean distinct, TableName table, SqlList<OrderByClause> orderBy, boolean a, SqlNode limit,
      SqlNode offset, boolean b, SqlList<CommonTableExpression> ctes) {
    // Every argument is passed through unchanged and in the same order.
    super(items, joins, where, groupBy, having, distinct, table, orderBy, a, limit, offset, b, ctes);
  }
}
