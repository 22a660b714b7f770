package RenriDor;

// One slice of a query: the rows of table keyed by foreignKey feed column.
public class Slice {
  public final String column;
  public final String table;
  public final String foreignKey;
  public final String query;

  public Slice(String column, String table, String foreignKey) {
    // query is null with this constructor.
    this(column, table, foreignKey, null);
  }

  public Slice(String column, String table, String foreignKey, String query) {
    this.column = column;
    this.table = table;
    this.foreignKey = foreignKey;
    this.query = query;
  }
}
