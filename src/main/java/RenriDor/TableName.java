package RenriDor;

public class TableName {
  private String database, schema, name, alias;
  private SelectStatement query;

  public static Builder builder(String database, String schema, String name) {
    Builder b = new Builder();
    b.t.database = database;
    b.t.schema = schema;
    b.t.name = name;
    return b;
  }

  public String getDatabase() { return database; }
  public String getSchema() { return schema; }
  public String getName() { return name; }
  public String getAlias() { return alias; }
  public SelectStatement getQuery() { return query; }

  /** Whether the source is a nested query. */
  public boolean hasQuery() {
    return query != null;
  }

  public boolean r() {
    return false;
  }

  public boolean v() {
    return false;
  }

  public static class Builder {
    /**
     * build hands out this same instance, so calling alias or query after build still changes the
     * table already returned.
     */
    private TableName t = new TableName();

    public Builder alias(String alias) { t.alias = alias; return this; }
    public Builder query(SelectStatement query) { t.query = query; return this; }
    public TableName build() { return t; }
  }
}
