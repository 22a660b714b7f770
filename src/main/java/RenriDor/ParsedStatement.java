package RenriDor;

public class ParsedStatement {
  private TableName table;
  private FunctionCall call;

  /**
   * Exactly one of table and call is set, depending on the constructor used.
   */
  public ParsedStatement(TableName table) {
    this.table = table;
  }

  public ParsedStatement(FunctionCall call) {
    this.call = call;
  }

  public FunctionCall getCall() {
    return call;
  }

  public TableName getTable() {
    return table;
  }

  public String getTableName() {
    // For a statement built from a function call, the table is null and this throws
    // NullPointerException.
    return getTable().getName();
  }
}
