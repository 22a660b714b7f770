package RenriDor;

// Base of the REST request builders: the statement's table, columns and limit.
public abstract class RestQueryBuilder {
  protected QueryCommand command;
  protected String tableName;
  protected TableMetadata table;
  protected ColumnList columns;
  protected int limit;
  protected StatementType commandType;
  protected String requestPath;
  protected SqlList<NamedExpression> selection;

  public abstract void initialize(QueryCommand command) throws MetadataException;

  public abstract void prepareInsert() throws MetadataException;

  public abstract void prepareUpdate() throws MetadataException;

  public abstract void prepareDelete() throws MetadataException;

  public abstract String buildUrl() throws MetadataException;

  public void setStatementType(StatementType type) { commandType = type; }
  public void setSelection(SqlList<NamedExpression> selection) { this.selection = selection; }
  public void setColumns(ColumnList columns) { this.columns = columns; }
  public void setLimit(int limit) { this.limit = limit; }
  public String getTableName() { return tableName; }
  public ColumnList getColumns() { return columns; }

  /**
   * Keeps tableName in step with the table; a null table throws.
   */
  public void setTable(TableMetadata table) {
    this.table = table;
    tableName = table.getName();
  }
}
