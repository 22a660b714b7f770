package RenriDor;

import java.util.Hashtable;
import java.util.Map;

// A table's definition: its names, type, script properties and columns.
public class TableMetadata {
  private String name, catalog, schema, description, type;
  /**
   * Hashtable rejects null keys and values, so property(k, null) throws.
   */
  private Hashtable<String, String> properties = new Hashtable<>();
  private ColumnList columns = new ColumnList();

  public String getName() { return name; }
  public String getCatalog() { return catalog; }
  public String getSchema() { return schema; }
  public String getDescription() { return description; }
  public String getType() { return type; }
  public Hashtable<String, String> getProperties() { return properties; }
  public ColumnList getColumns() { return columns; }

  /**
   * A case-insensitive linear scan; when keys differ only in case, whichever the hashtable yields
   * first wins.
   */
  public String getProperty(String name) {
    for (Map.Entry<String, String> e : properties.entrySet()) {
      if (e.getKey().equalsIgnoreCase(name)) {
        return e.getValue();
      }
    }
    return null;
  }

  /**
   * The first column whose name matches ignoring case; null when none does.
   */
  public Column getColumn(String name) {
    for (Column c : columns) {
      if (c.getName().equalsIgnoreCase(name)) {
        return c;
      }
    }
    return null;
  }

  public boolean hasColumn(String name) {
    return getColumn(name) != null;
  }

  public static class Builder {
    /**
     * build returns this same instance each time, so calls after build change the table already
     * returned.
     */
    private TableMetadata t = new TableMetadata();

    public Builder catalog(String v) { t.catalog = v; return this; }
    public Builder schema(String v) { t.schema = v; return this; }
    public Builder tableName(String v) { t.name = v; return this; }
    public Builder description(String v) { t.description = v; return this; }
    public Builder tableType(String v) { t.type = v; return this; }
    public Builder property(String k, String v) { t.properties.put(k, v); return this; }
    public Builder columns(ColumnList v) { t.columns = v; return this; }

    public TableMetadata build() {
      return t;
    }
  }
}
