package RenriDor;

import java.sql.Types;

// A script column as the query and procedure code see it.
public class Column {
  private ResourceProperties item;

  public Column(ResourceProperties item) {
    this.item = item;
  }

  public String getName() {
    return item.getValue("info:name");
  }

  /** A prefixed name is read as it is; an unprefixed one reads info:name. */
  public String getProperty(String name) {
    return item.getValue(name.indexOf(':') < 0 ? "info:" + name : name);
  }

  public boolean isKey() {
    // false is the fallback when the property gives no boolean.
    return StringUtil.toBoolean(getProperty("iskey"), false);
  }

  public boolean isReadOnly() {
    return StringUtil.toBoolean(getProperty("isreadonly"), false);
  }

  public boolean isFilterable() {
    return StringUtil.toBoolean(getProperty("filterable"), false);
  }

  public String getReferences() {
    return getProperty("references");
  }

  public int getDataType() {
    // A missing or empty datatype reads as string; case is ignored; unknown names such as decimal
    // fall to VARCHAR.
    switch (StringUtil.defaultIfEmpty(getProperty("datatype"), "string").toLowerCase()) {
      case "datetime": return Types.TIMESTAMP;
      case "boolean": return Types.BOOLEAN;
      case "integer": return Types.INTEGER;
      default: return Types.VARCHAR;
    }
  }

  /** 1 for an input, 3 for an output, 0 for a data column. */
  public int getDirection() {
    String type = getProperty("type");
    // Case is ignored; any other type, none included, makes a data column.
    return "input".equalsIgnoreCase(type) ? 1 : "output".equalsIgnoreCase(type) ? 3 : 0;
  }
}
