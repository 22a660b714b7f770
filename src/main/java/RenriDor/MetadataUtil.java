/*
 * Turns resource files read through ResourceReader into column and table metadata, and writes that
 * metadata out as one RowWriter row per table or column. Column reading keeps only items typed
 * data or input and fills unset fields with defaults, while table reading takes each resource's
 * first item. The writer must carry a Connection2 under the attribute "connection", which supplies
 * catalog and schema wherever the metadata leaves them empty. Column reading wraps failures in
 * MetadataException, while table listing drops files that fail to load.
 */
package RenriDor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class MetadataUtil
{
  public static ArrayList<ColumnMetadata> getColumns(String tableName, String fileName, Connection2 connection)
    throws MetadataException
  {
    ArrayList columns = new ArrayList();
    collectColumns(tableName, fileName, columns, connection);
    return columns;
  }

  public static ArrayList<ColumnMetadata> getColumns(String tableName, String fileName, RowWriter writer)
    throws MetadataException
  {
    return getColumns(tableName, fileName, (Connection2)writer.getAttribute("connection"));
  }

  public static void collectColumns(String tableName, String fileName, ArrayList<ColumnMetadata> columns, Connection2 connection)
    throws MetadataException
  {
    // Always yields built ColumnMetadata objects rather than builders.
    collectColumnsInternal(tableName, fileName, columns, connection, false);
  }

  public static void writeTableInfo(TableMetadata table, RowWriter writer)
    throws MetadataException
  {
    Connection2 connection = (Connection2)writer.getAttribute("connection");

    // An empty table catalog or schema falls back to the connection's, and an empty type is
    // written as TABLE.
    writer.put("BaseCatalogName", StringUtil.defaultIfEmpty(table.getCatalog(), connection.getCatalog()));

    writer.put("BaseSchemaName", StringUtil.defaultIfEmpty(table.getSchema(), connection.getSchema()));
    writer.put("TableName", table.getName());
    writer.put("Description", table.getDescription());
    writer.put("TableType", StringUtil.defaultIfEmpty(table.getType(), "TABLE"));

    // Each extra table property is written as its own field after the fixed ones, with the
    // property key as the field name.
    Enumeration keys = table.getProperties().keys();
    while (keys.hasMoreElements())
    {
      String key = (String)keys.nextElement();
      writer.put(key, table.getProperties().get(key));
    }

    // endRow closes the row, so each call produces one table row.
    writer.endRow();
  }

  public static void writeColumns(List<ColumnMetadata> columns, RowWriter writer) throws MetadataException
  {
    Iterator iterator = columns.iterator();
    while (iterator.hasNext()) {
      ColumnMetadata column = (ColumnMetadata)iterator.next();
      writeColumn(column, writer);
    }
  }

  public static void writeColumn(ColumnMetadata column, RowWriter writer) throws MetadataException
  {
    writeColumn(column, writer, column.getTableName());
  }

  public static void writeColumn(ColumnMetadata column, RowWriter writer, String tableName) throws MetadataException
  {
    Connection2 connection = (Connection2)writer.getAttribute("connection");
    writer.put("TableName", tableName);
    // A column's own catalog and schema are used only when non-empty.
    writer.put("BaseCatalogName", StringUtil.isEmpty(column.getCatalog()) ? connection.getCatalog() : column.getCatalog());

    writer.put("BaseSchemaName", StringUtil.isEmpty(column.getSchema()) ? connection.getSchema() : column.getSchema());

    writer.put("IsKey", StringUtil.toBooleanString(column.isKey()));
    writer.put("IsReadOnly", StringUtil.toBooleanString(column.isReadOnly()));
    writer.put("IsRequired", StringUtil.toBooleanString(column.isRequired()));
    // A null nullable flag means it was never set, so the field is left out rather than written as
    // false.
    Boolean nullable = column.isNullable();
    if (nullable != null)
      writer.put("IsNullable", StringUtil.toBooleanString(nullable));
    writer.put("IsDBGenerated", StringUtil.toBooleanString(column.isDbGenerated()));
    writer.put("IsHidden", StringUtil.toBooleanString(column.isHidden()));
    writer.put("ColumnName", column.getColumnName());
    writer.put("DataTypeName", column.getDataTypeName());
    writer.put("IsPseudoColumn", StringUtil.toBooleanString(column.isPseudoColumn()));
    writer.put("other:internalname", column.getInternalName());
    writer.put("other:filterable", StringUtil.toBooleanString(column.isFilterable()));
    writer.put("other:filtername", column.getFilterName());
    writer.put("other:aggregate", column.getAggregate());
    writer.put("Description", column.getDescription());
    writer.put("Values", column.getValues());
    writer.put("default", column.getDefaultValue());
    writer.put("References", column.getReferences());
    writer.put("NumericPrecision", column.getPrecision());
    writer.put("NumericScale", column.getScale());
    // A size of -1, the fallback passed to StringUtil.toInt when reading info:columnsize, is
    // treated as unknown and not written.
    if (column.getColumnSize() > -1)
      writer.put("ColumnSize", column.getColumnSize() + "");
    // Extra properties, including the other:* entries copied during reading, follow the fixed
    // fields in the same row.
    Enumeration keys = column.getProperties().keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      writer.put(key, column.getProperties().get(key));
    }
    writer.endRow();
  }

  private static void collectColumnsInternal(String tableName, String fileName, List columns, Connection2 connection, boolean asBuilders)
    throws MetadataException
  {
    // Catalog and schema stay null here, so the builder always takes them from the connection.
    String catalog = null;
    String schema = null;

    collectColumnsFromResource(catalog, schema, tableName, fileName, columns, connection, asBuilders);
  }

  private static void collectColumnsFromResource(String catalog, String schema, String tableName, String fileName, List columns, Connection2 connection, boolean asBuilders)
    throws MetadataException
  {
    // An empty file name yields no columns and no error.
    if (StringUtil.isEmpty(fileName)) {
      return;
    }
    try
    {
      ResourceReader reader = new ResourceReader(connection, null);

      List items = reader.readItems(reader.resolve(fileName));

      Iterator iterator = items.iterator();
      while (iterator.hasNext()) {
        ResourceProperties props = (ResourceProperties)iterator.next();

        // Items of any other type, or with no info:type, are skipped; input items are marked as
        // pseudo-columns below.
        String type = props.getValue("info:type");
        if ((type != null) && (
          (type.equalsIgnoreCase("data")) || (type.equalsIgnoreCase("input"))))
        {
          // Absent booleans default to false, the data type to string, the column size to -1 and
          // text fields to empty strings.
          ColumnMetadata.Builder builder = new ColumnMetadata.Builder().columnName(props.getValue("info:name")).tableName(tableName).schema(StringUtil.defaultIfEmpty(schema, connection.getSchema())).catalog(StringUtil.defaultIfEmpty(catalog, connection.getCatalog())).key(StringUtil.toBoolean(props.getValue("info:iskey"), false)).dataType(StringUtil.defaultIfEmpty(props.getValue("info:datatype"), "string")).description(StringUtil.defaultIfEmpty(props.getValue("info:description"), "")).filterable(Boolean.valueOf(StringUtil.toBoolean(props.getValue("info:filterable"), false))).internalName(StringUtil.defaultIfEmpty(props.getValue("other:internalname"), "")).filterName(StringUtil.defaultIfEmpty(props.getValue("other:filtername"), "")).aggregate(StringUtil.defaultIfEmpty(props.getValue("other:aggregate"), "")).hidden(StringUtil.toBoolean(props.getValue("other:ishidden"), false)).columnSize(StringUtil.toInt(props.getValue("info:columnsize"), -1)).readOnly(StringUtil.toBoolean(props.getValue("info:isreadonly"), false)).required(StringUtil.toBoolean(props.getValue("info:required"), false)).references(StringUtil.defaultIfEmpty(props.getValue("info:references"), "")).values(StringUtil.defaultIfEmpty(props.getValue("info:values"), "")).defaultValue(StringUtil.defaultIfEmpty(props.getValue("info:default"), "")).pseudoColumn(StringUtil.equalsIgnoreCase(props.getValue("info:type"), "input")).precision(StringUtil.defaultIfEmpty(props.getValue("info:precision"), "")).scale(StringUtil.defaultIfEmpty(props.getValue("info:scale"), "")).dbGenerated(StringUtil.toBoolean(props.getValue("info:isdbgenerated"), false));

          // Nullable is set only when the item states it, so otherwise it stays unset and
          // writeColumn can omit it.
          if (!StringUtil.isEmpty(props.getValue("info:isnullable"))) {
            builder.nullable(StringUtil.toBoolean(props.getValue("info:isnullable"), false));
          }

          // Repeated info:value entries are joined with commas and replace info:values: entries x,
          // y, z give x,y,z once the trailing comma is cut.
          StringBuilder valueList = new StringBuilder();
          int count = props.getCount("info:value");
          for (int i = 0; i < count; i++) {
            valueList.append(props.getValueAt("info:value", i)).append(",");
          }

          if (valueList.length() > 0) {
            builder.values(valueList.substring(0, valueList.length() - 1));
          }

          // Each other:* property is also copied verbatim, so writeColumn emits it again as an
          // extra field.
          for (String name : props.getNames("other:*"))
          {
            builder.property(name, props.getValue(name));
          }

          // The only caller in this class passes false, so finished ColumnMetadata objects are
          // added.
          if (asBuilders)
            columns.add(builder);
          else
            columns.add(builder.build());
        }
      }
    }
    catch (Exception e)
    {
      // A MetadataException is rethrown as is; any other failure is wrapped in one.
      throw e instanceof MetadataException ? (MetadataException)e : new MetadataException(e);
    }
  }

  public static ArrayList<TableMetadata.Builder> getTables(String filter, Connection2 connection)
  {
    // Null catalog and schema make collectTables use the connection's values.
    return getTablesFiltered(null, null, filter, connection);
  }

  public static ArrayList<TableMetadata.Builder> getTablesFiltered(String catalog, String schema, String filter, Connection2 connection)
  {
    return getTablesInternal(catalog, schema, filter, connection, false);
  }

  private static ArrayList<TableMetadata.Builder> getTablesInternal(String catalog, String schema, String filter, Connection2 connection, boolean internalOnly)
  {
    ArrayList tables = new ArrayList();
    // Passing true for asBuilders makes loadTable return unbuilt TableMetadata.Builder objects,
    // matching the declared element type.
    collectTables(catalog, schema, filter, connection, tables, true, internalOnly);
    return tables;
  }

  private static void collectTables(String catalog, String schema, String filter, Connection2 connection, List tables, boolean asBuilders, boolean internalOnly)
  {
    // An empty catalog or schema is replaced by the connection's before any file is loaded.
    if (StringUtil.isEmpty(catalog)) {
      catalog = connection.getCatalog();
    }
    if (StringUtil.isEmpty(schema)) {
      schema = connection.getSchema();
    }
    ResourceReader reader = new ResourceReader(connection, null);
    // A failure while listing or iterating ends the scan silently, leaving the tables collected so
    // far in the list.
    try {
      List resources = reader.listResources();
      boolean noFilter = StringUtil.isEmpty(filter);
      Iterator iterator = resources.iterator();
      while (iterator.hasNext()) {
        ResourceProperties props = (ResourceProperties)iterator.next();
        String fileName = props.getValue("rsb:filename");
        // Without a filter every listed resource is loaded; otherwise its rsb:filename value must
        // pass StringUtil.matches.
        if ((noFilter) || (StringUtil.matches(filter, fileName))) {
          Object table;
          // asBuilders maps to build being false, so true here yields builders and false yields
          // finished TableMetadata.
          if (asBuilders)
            table = loadTable(catalog, schema, fileName, connection, false, internalOnly);
          else {
            table = loadTable(catalog, schema, fileName, connection, true, internalOnly);
          }

          // Files that loadTable rejects come back as null and are skipped.
          if (table != null)
            tables.add(table);
        }
      }
    }
    catch (Exception e) {
    }
  }

  private static Object loadTable(String catalog, String schema, String fileName, Connection2 connection, boolean build, boolean internalOnly)
  {
    if (StringUtil.isEmpty(fileName)) {
      return null;
    }
    try {
      ResourceReader reader = new ResourceReader(connection, null);
      List items = reader.readItems(reader.resolve(fileName));
      // Only the first item of the file describes the table, and a file with no items gives null.
      if (items.size() == 0)
        return null;
      ResourceProperties props = (ResourceProperties)items.get(0);

      // With internalOnly, tables lacking a true other:isinternal are dropped; getTablesFiltered
      // always passes false.
      if ((internalOnly) && 
        (!StringUtil.toBoolean(props.getValue("other:isinternal"), false))) {
        return null;
      }
      TableMetadata.Builder builder = new TableMetadata.Builder();

      // info:methods defaults to get, and the table is a VIEW only when methods is exactly get
      // ignoring case, so get,post becomes TABLE.
      String methods = StringUtil.defaultIfEmpty(props.getValue("info:methods"), "get");
      builder.catalog(StringUtil.isEmpty(catalog) ? connection.getCatalog() : catalog).schema(StringUtil.isEmpty(schema) ? connection.getSchema() : schema).tableName(props.getValue("info:title")).description(props.getValue("info:description")).tableType(StringUtil.equalsIgnoreCase(methods, "get") ? "VIEW" : "TABLE").property("rsb:filename", fileName);

      builder.property("info:methods", methods);
      for (String name : props.getNames("other:*")) {
        String value = props.getValue(name);
        // other:ishidden is stored under the key IsHidden, while every other other:* name keeps
        // its own key.
        if (StringUtil.equalsIgnoreCase("other:ishidden", name))
          builder.property("IsHidden", value);
        else
          builder.property(name, value);
      }

      if (!build) {
        return builder;
      }
      return builder.build();
    }
    catch (Exception e) {
      // Any failure while reading or building turns into null, so one unreadable file does not
      // stop the listing.
      return null;
    }
  }
}
