package RenriDor;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

// Builds table definitions and columns from the ResourceReader's script items.
public final class ConfigParser {
  private ConfigParser() {
  }

  private static Connection2 connectionOf(Object ctx) {
    if (ctx instanceof Connection2) {
      return (Connection2) ctx;
    }
    if (ctx instanceof RowWriter) {
      return (Connection2) ((RowWriter) ctx).getAttribute("connection");
    }
    return new Connection2(new Properties());
  }

  public static TableMetadata getTable(Object ctx, String table, boolean withColumns) throws MetadataException {
    ArrayList<TableMetadata.Builder> tables = MetadataUtil.getTablesFiltered(null, null, table + ".rsd", connectionOf(ctx));
    if (tables.isEmpty()) {
      throw new MetadataException("Unknown table: " + table);
    }
    TableMetadata.Builder builder = tables.get(0);
    if (withColumns) {
      builder.columns(getColumns(ctx, table));
    }
    return builder.build();
  }

  public static ColumnList getColumns(Object ctx, String name) throws MetadataException {
    ResourceReader reader = new ResourceReader(connectionOf(ctx), null);
    String script;
    try {
      script = reader.resolve(name + ".rsd");
    } catch (MetadataException e) {
      script = reader.resolve(name + ".rsb");
    }
    ColumnList columns = new ColumnList();
    List<ResourceProperties> items = reader.readItems(script);
    for (ResourceProperties item : items) {
      if (item.getValue("info:name") != null) {
        columns.add(new Column(item));
      }
    }
    return columns;
  }

  public static RequestSettings createRequestSettings(Connection2 connection) {
    return new ConnectorConfig();
  }
}
