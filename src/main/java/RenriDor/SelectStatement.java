package RenriDor;

public abstract class SelectStatement extends ParsedStatement {
  private SqlList<NamedExpression> selection;
  private SqlList<gsb> joins;
  private SqlNode where;
  private boolean distinct;
  private SqlList<SqlNode> groupBy;
  private SqlList<OrderByClause> orderBy;
  private SqlNode limit;
  private SqlNode offset;
  private SqlList<erb> ctes;

  protected SelectStatement(TableName table, SqlList<NamedExpression> selection, SqlList<gsb> joins, SqlNode where,
      boolean distinct, SqlList<SqlNode> groupBy, SqlList<OrderByClause> orderBy, SqlNode limit, SqlNode offset,
      SqlList<erb> ctes) {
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
  public SqlList<gsb> e() { return joins; }
  public SqlNode ah_() { return where; }
  public boolean h() { return distinct; }
  public SqlList<SqlNode> f() { return groupBy; }
  public SqlList<OrderByClause> b() { return orderBy; }
  public SqlNode j() { return limit; }
  public SqlNode i() { return offset; }
  public SqlList<erb> C() { return ctes; }
}
