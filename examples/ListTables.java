import RenriDor.ColumnMetadata;
import RenriDor.Connection2;
import RenriDor.MetadataUtil;
import RenriDor.TableMetadata;
import java.util.Properties;

// Lists the Okta tables and the columns of Users.
// Run after `mvn -B compile`: java -cp target/classes examples/ListTables.java
public class ListTables {
  public static void main(String[] args) throws Exception {
    Connection2 conn = new Connection2(new Properties());
    // Each entry is a builder, so build() is called before its type and name are read.
    for (TableMetadata.Builder b : MetadataUtil.getTables(null, conn)) {
      TableMetadata t = b.build();
      System.out.println(t.getType() + "\t" + t.getName());
    }
    // The columns come from the Users.rsd script, read through the same connection.
    for (ColumnMetadata c : MetadataUtil.getColumns("Users", "Users.rsd", conn)) {
      System.out.println("Users." + c.getColumnName() + "\t" + c.getDataTypeName());
    }
  }
}
