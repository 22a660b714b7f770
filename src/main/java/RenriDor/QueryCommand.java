package RenriDor;

public class QueryCommand {
  private String tableName;
  private SqlNode criteria;
  private SqlList<ColumnValue> values;

  /**
   * criteria may be null, as MetadataManager passes it for column discovery.
   */
  public QueryCommand(String tableName, SqlNode criteria, SqlList<ColumnValue> values) {
    this.tableName = tableName;
    this.criteria = criteria;
    this.values = values;
  }

  public String getTableName() { return tableName; }
  public SqlNode getCriteria() { return criteria; }
  public SqlList<ColumnValue> getValues() { return values; }
}
