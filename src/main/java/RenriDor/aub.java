package RenriDor;

// A statement with a select list and tables but no SELECT query.
public class aub extends ParsedStatement {
  private SqlList<NamedExpression> items;
  private SqlList<TableName> tables;

  public aub(SqlList<NamedExpression> items, SqlList<TableName> tables) {
    // There is no single table; the sources are kept in tables instead.
    super((TableName) null);
    this.items = items;
    this.tables = tables;
  }

  public SqlList<NamedExpression> getItems() {
    return items;
  }

  public SqlList<TableName> getTables() {
    return tables;
  }
}
