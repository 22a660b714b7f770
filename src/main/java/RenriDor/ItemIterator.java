package RenriDor;

import java.util.Vector;

// The items of a return= list: index 0 is the meta item, then each source in order.
public class ItemIterator {
  public static final int ALL = 0, ITEMS = 1;
  public int kind, scope;
  public Vector sources;
  public boolean flatten;
  private final Vector<Item> items = new Vector<>();

  // path and name are only stored in the original; they are not used here.
  public ItemIterator(String path, String name) {
  }

  /**
   * sources must be set before start is called. Without flatten, each source is added as it is.
   */
  public void start(Context ctx) throws MetadataException {
    Item meta = new Item("meta");
    // The meta item always comes first, so index 0 never holds a source.
    meta.setFrom(ctx.getMetaRoot(), false);
    items.add(meta);
    for (Object o : sources) {
      Item src = (Item) o;
      if (!flatten) {
        items.add(src);
        continue;
      }
      // item k holds each attribute's k-th value
      Vector names = src.getAttrList("*", false);
      // Example: attribute a has values x,y and b has z. This gives rows {a=x,b=z} and {a=y}. A
      // source with no attributes adds no rows.
      for (int k = 0; ; k++) {
        Item row = new Item("row");
        for (Object n : names) {
          Vector v = src.getAttrValues((String) n, false);
          if (k < v.size()) {
            row.setAttr((String) n, (String) v.get(k));
          }
        }
        // The loop stops at the first k that no attribute reaches.
        if (row.getAttrList("*", false).isEmpty()) {
          break;
        }
        items.add(row);
      }
    }
  }

  public int count() {
    return items.size();
  }

  public Item get(int i) {
    return items.get(i);
  }
}
