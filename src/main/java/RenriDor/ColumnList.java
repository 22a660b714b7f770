package RenriDor;

import java.util.ArrayList;

public class ColumnList extends ArrayList<Column> {
  public int count() {
    return size();
  }

  public Column getAt(int i) {
    return get(i);
  }

  public Column getByName(String name) throws MetadataException {
    for (Column c : this) {
      // The first case-insensitive match wins; no match throws instead of returning null.
      if (c.getName().equalsIgnoreCase(name)) {
        return c;
      }
    }
    throw new MetadataException("Unknown column: " + name);
  }
}
