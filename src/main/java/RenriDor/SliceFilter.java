package RenriDor;

import java.util.ArrayList;
import java.util.Hashtable;

public abstract class SliceFilter {
  protected Connection2 connection;
  protected TableMetadata table;
  protected boolean slicingEnabled;
  /** internal name -&gt; value of the query's criteria */
  protected Hashtable<String, String> criteria = new Hashtable<>();

  public SliceFilter(Connection2 connection, TableMetadata table) {
    this.connection = connection;
    this.table = table;
  }

  public abstract ArrayList<Slice> buildSlices(String objType) throws MetadataException;
}
