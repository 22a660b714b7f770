package RenriDor;

public abstract class SelectStatement extends ParsedStatement {
  private SqlList<NamedExpression> selection;
  private SqlList<Join> joins;
  private SqlNode where;
  private boolean distinct;
  private SqlList<SqlNode> groupBy;
  private SqlList<OrderByClause> orderBy;
  private SqlNode limit;
  private SqlNode offset;
  private SqlList<CommonTableExpression> ctes;

  /**
   * The lists are stored as given, not copied, so later changes to them show through the getters.
   */
  protected SelectStatement(TableName table, SqlList<NamedExpression> selection, SqlList<Join> joins, SqlNode where,
      boolean distinct, SqlList<SqlNode> groupBy, SqlList<OrderByClause> orderBy, SqlNode limit, SqlNode offset,
      SqlList<CommonTableExpression> ctes) {
    super(table);
    this.selection = selection;
    this.joins = joins;
    this.where = where;
    this.distinct = distinct;
    this.groupBy = groupBy;
    this.orderBy = orderBy;
    this.limit = limit;
    this.offset = offset;
    this.ctes = ctes;
  }

  public SqlList<NamedExpression> getSelection() { return selection; }
  public SqlList<Join> getJoins() { return joins; }
  public SqlNode getWhere() { return where; }
  public boolean isDistinct() { return distinct; }
  public SqlList<SqlNode> getGroupBy() { return groupBy; }
  public SqlList<OrderByClause> getOrderBy() { return orderBy; }
  public SqlNode getLimit() { return limit; }
  public SqlNode getOffset() { return offset; }
  public SqlList<CommonTableExpression> getCtes() { return ctes; }
}
