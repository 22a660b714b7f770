package RenriDor;

import java.util.Properties;

// Base of the metadata managers that discover a table's columns from the records its endpoint returns.
public abstract class MetadataManager {
  protected RowWriter context;
  protected String tableName;
  protected TableMetadata table;
  protected String url;
  protected Properties connectionProperties;
  protected ConnectorConfig requestConfig;
  protected String repeatPath;
  protected OktaQuery query;
  protected QueryCommand command;
  protected boolean discovering;

  /** Hands in the operation's context and the table to discover. */
  public void open(RowWriter ctx, String table) {
    context = ctx;
    tableName = table;
    // The context's "connection" attribute must be a Connection2, or the cast throws.
    connectionProperties = ((Connection2) ctx.getAttribute("connection")).getProperties();
    requestConfig = new ConnectorConfig();
    query = new OktaQuery();
    // No criteria are given, so the command covers the whole table.
    command = new QueryCommand(table, null, new SqlList<ColumnValue>());
  }

  public abstract void prepare() throws MetadataException;

  public abstract void processRecord(ResourceProperties record) throws MetadataException;

  public abstract void finish() throws MetadataException;

  public void retrieveColumns() throws MetadataException {
    // This is set before prepare, so the subclass sees that discovery is running.
    discovering = true;
    prepare();
    // If prepare leaves repeatPath empty, no request is sent, but finish still runs.
    if (!StringUtil.isEmpty(repeatPath)) {
      requestConfig.setUrl(url);
      requestConfig.setRequestType("GET");
      requestConfig.addRepeatElementXpath(repeatPath);
      for (ResourceProperties record : RestProcedureBase.send(new RequestExecutor(), connectionProperties,
          requestConfig)) {
        // Each returned record goes to processRecord in the order received, before finish.
        processRecord(record);
      }
    }
    finish();
  }
}
