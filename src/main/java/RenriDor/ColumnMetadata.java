package RenriDor;

import java.util.Hashtable;

// One column as the metadata listing writes it.
public class ColumnMetadata {
  /**
   * Strings start as null until the builder sets them.
   */
  private String columnName, tableName, schema, catalog, dataType, description, internalName, filterName, aggregate;
  private String references, values, defaultValue, precision, scale;
  private boolean key, filterable, hidden, readOnly, required, pseudoColumn, dbGenerated;
  /**
   * Boxed so null can mean unknown; nullable(boolean) always sets a definite value.
   */
  private Boolean nullable;
  /**
   * -1 means no size was set.
   */
  private int columnSize = -1;
  private Hashtable<String, String> properties = new Hashtable<>();

  public String getColumnName() { return columnName; }
  public String getTableName() { return tableName; }
  public String getSchema() { return schema; }
  public String getCatalog() { return catalog; }
  public String getDataTypeName() { return dataType; }
  public String getDescription() { return description; }
  public String getInternalName() { return internalName; }
  public String getFilterName() { return filterName; }
  public String getAggregate() { return aggregate; }
  public String getReferences() { return references; }
  public String getValues() { return values; }
  public String getDefaultValue() { return defaultValue; }
  public String getPrecision() { return precision; }
  public String getScale() { return scale; }
  public boolean isKey() { return key; }
  public boolean isFilterable() { return filterable; }
  public boolean isHidden() { return hidden; }
  public boolean isReadOnly() { return readOnly; }
  public boolean isRequired() { return required; }
  public boolean isPseudoColumn() { return pseudoColumn; }
  public boolean isDbGenerated() { return dbGenerated; }
  public Boolean isNullable() { return nullable; }
  public int getColumnSize() { return columnSize; }
  /**
   * Returns the live table, not a copy, so changes made through it stay.
   */
  public Hashtable<String, String> getProperties() { return properties; }

  public static class Builder {
    /**
     * One instance per builder; build() hands back this same object, so builder calls after
     * build() still change it.
     */
    private ColumnMetadata c = new ColumnMetadata();

    public Builder columnName(String v) { c.columnName = v; return this; }
    public Builder tableName(String v) { c.tableName = v; return this; }
    public Builder schema(String v) { c.schema = v; return this; }
    public Builder catalog(String v) { c.catalog = v; return this; }
    public Builder key(boolean v) { c.key = v; return this; }
    public Builder dataType(String v) { c.dataType = v; return this; }
    public Builder description(String v) { c.description = v; return this; }
    /**
     * A null Boolean counts as false.
     */
    public Builder filterable(Boolean v) { c.filterable = Boolean.TRUE.equals(v); return this; }
    public Builder internalName(String v) { c.internalName = v; return this; }
    public Builder filterName(String v) { c.filterName = v; return this; }
    public Builder aggregate(String v) { c.aggregate = v; return this; }
    public Builder hidden(boolean v) { c.hidden = v; return this; }
    public Builder columnSize(int v) { c.columnSize = v; return this; }
    public Builder readOnly(boolean v) { c.readOnly = v; return this; }
    public Builder required(boolean v) { c.required = v; return this; }
    public Builder references(String v) { c.references = v; return this; }
    public Builder values(String v) { c.values = v; return this; }
    public Builder defaultValue(String v) { c.defaultValue = v; return this; }
    public Builder pseudoColumn(boolean v) { c.pseudoColumn = v; return this; }
    public Builder precision(String v) { c.precision = v; return this; }
    public Builder scale(String v) { c.scale = v; return this; }
    public Builder dbGenerated(boolean v) { c.dbGenerated = v; return this; }
    public Builder nullable(boolean v) { c.nullable = v; return this; }
    /**
     * Hashtable: a null key or value throws NullPointerException.
     */
    public Builder property(String k, String v) { c.properties.put(k, v); return this; }

    public ColumnMetadata build() {
      return c;
    }
  }
}
