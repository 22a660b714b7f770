package RenriDor;

public class ColumnValue {
  private String columnName;
  private SqlNode expression;

  /**
   * Pairs a column name with an SqlNode; both are kept as given.
   */
  public ColumnValue(String columnName, SqlNode expression) {
    this.columnName = columnName;
    this.expression = expression;
  }

  public String getColumnName() { return columnName; }
  public SqlNode getExpression() { return expression; }
}
