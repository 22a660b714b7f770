package RenriDor;

// A plain SELECT over one table.
public class SimpleSelect extends SelectStatement {
  private SqlList<TableName> tables = new SqlList<>();
  private SqlNode having;

  public SimpleSelect(SqlList<NamedExpression> items, SqlList<Join> joins, SqlNode where, SqlList<SqlNode> groupBy,
      SqlNode having, boolean distinct, TableName table, SqlList<OrderByClause> orderBy, boolean a, SqlNode limit,
      SqlNode offset, boolean b, SqlList<CommonTableExpression> ctes) {
    super(table, items, joins, where, distinct, groupBy, orderBy, limit, offset, ctes);
    this.having = having;
    // tables always starts with the table given here.
    tables.add(table);
  }

  public SqlList<TableName> getTables() {
    return tables;
  }

  public SqlNode getHaving() {
    return having;
  }
}
