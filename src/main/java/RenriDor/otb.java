package RenriDor;

// A plain SELECT over one table.
public class otb extends SelectStatement {
  private SqlList<TableName> tables = new SqlList<>();
  private SqlNode having;

  public otb(SqlList<NamedExpression> items, SqlList<gsb> joins, SqlNode where, SqlList<SqlNode> groupBy,
      SqlNode having, boolean distinct, TableName table, SqlList<OrderByClause> orderBy, boolean a, SqlNode limit,
      SqlNode offset, boolean b, SqlList<erb> ctes) {
    super(table, items, joins, where, distinct, groupBy, orderBy, limit, offset, ctes);
    this.having = having;
    tables.add(table);
  }

  public SqlList<TableName> v() {
    return tables;
  }

  public SqlNode w() {
    return having;
  }
}
