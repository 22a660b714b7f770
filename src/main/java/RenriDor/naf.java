package RenriDor;

import java.util.Properties;

// Base of the metadata managers that discover a table's columns from the records its endpoint returns.
public abstract class naf {
  protected RowWriter j;
  protected String o;
  protected TableMetadata q;
  protected String r;
  protected Properties l;
  protected ConnectorConfig m;
  protected String t;
  protected OktaQuery u;
  protected QueryCommand n;
  protected boolean B;

  /** Hands in the operation's context and the table to discover. */
  public void open(RowWriter ctx, String table) {
    j = ctx;
    o = table;
    l = ((Connection2) ctx.getAttribute("connection")).getProperties();
    m = new ConnectorConfig();
    u = new OktaQuery();
    n = new QueryCommand(table, null, new SqlList<ColumnValue>());
  }

  public abstract void f() throws MetadataException;

  public abstract void a(ResourceProperties record) throws MetadataException;

  public abstract void i() throws MetadataException;

  public void e() throws MetadataException {
    B = true;
    f();
    if (!StringUtil.isEmpty(t)) {
      m.setUrl(r);
      m.setRequestType("GET");
      m.addRepeatElementXpath(t);
      for (ResourceProperties record : RestProcedureBase.send(new RequestExecutor(), l, m)) {
        a(record);
      }
    }
    i();
  }
}
