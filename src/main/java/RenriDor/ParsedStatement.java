package RenriDor;

public class ParsedStatement {
  private TableName table;

  public ParsedStatement(TableName table) {
    this.table = table;
  }

  public TableName getTable() {
    return table;
  }

  public String getTableName() {
    return getTable().getName();
  }
}
