package RenriDor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

// A named bag of multi-valued attributes (names ignore case, insertion order kept).
// "deep" getters look in this item, then each source in order, then the query source.
public class Item {
  /**
   * Each value is a Vector of Strings; a key keeps the case with which it was first stored.
   */
  private final LinkedHashMap<String, Vector> attrs = new LinkedHashMap<>();
  private final Vector<Item> sources = new Vector<>();
  private Item query;
  private Vector filters = new Vector();
  private final Set<String> done = new HashSet<>();

  public Item() {
  }

  // The name and flags only label the item; they are not kept.
  public Item(String name) {
  }

  public Item(String name, boolean a, boolean b) {
  }

  /**
   * Linear scan; when no key matches, n is returned as given, so a new key takes the caller's
   * case.
   */
  private String keyOf(String n) {
    for (String k : attrs.keySet()) {
      if (k.equalsIgnoreCase(n)) {
        return k;
      }
    }
    return n;
  }

  // This item, then (deep) each source in order and the query source.
  private Vector<Item> layers(boolean deep) {
    Vector<Item> all = new Vector<>();
    all.add(this);
    if (deep) {
      all.addAll(sources);
      if (query != null) {
        all.add(query);
      }
    }
    return all;
  }

  private Vector find(String n, boolean deep) {
    for (Item s : layers(deep)) {
      // keyOf runs per layer, because each item keeps its own key case.
      Vector v = s.attrs.get(s.keyOf(n));
      if (v != null) {
        return v;
      }
    }
    return null;
  }

  private void store(String n, Vector values) {
    // Storing null or an empty Vector removes the attribute, so a stored Vector is never empty and
    // get(0) holds.
    if (values == null || values.isEmpty()) {
      attrs.remove(keyOf(n));
    } else {
      // Copied, so later changes to the caller's Vector do not reach the item.
      attrs.put(keyOf(n), new Vector(values));
    }
  }

  public String getAttr(String n, boolean deep) throws MetadataException {
    Vector v = find(n, deep);
    return v == null ? null : (String) v.get(0);
  }

  /**
   * index is 1-based: 1 is the first value.
   */
  public String getAttrAt(String n, boolean deep, int index) throws MetadataException {
    Vector v = find(n, deep);
    if (v == null || index < 1 || index > v.size()) {
      throw new MetadataException("rsb:item", "Invalid index " + index + " for the attribute " + n + ".");
    }
    return (String) v.get(index - 1);
  }

  public int getAttrCount(String n, boolean deep) throws MetadataException {
    Vector v = find(n, deep);
    return v == null ? 0 : v.size();
  }

  public Vector getAttrValues(String n, boolean deep) {
    Vector v = find(n, deep);
    // Returns a copy; changing it does not alter the item.
    return v == null ? null : new Vector(v);
  }

  // pattern: "*", "prefix*" or a name; names starting with a filter prefix are left out.
  public Vector getAttrList(String pattern, boolean deep) {
    // A name from an earlier layer hides the same name in a later one regardless of case, and the
    // first spelling wins.
    Set<String> seen = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
    Vector names = new Vector();
    for (Item s : layers(deep)) {
      for (String k : s.attrs.keySet()) {
        // This item's filters apply to names from every layer.
        if (matches(pattern, k) && !filtered(k) && seen.add(k)) {
          names.add(k);
        }
      }
    }
    return names;
  }

  private static boolean matches(String pattern, String n) {
    return pattern.endsWith("*") ? StringUtil.startsWith(n, pattern.substring(0, pattern.length() - 1), true)
        : pattern.equalsIgnoreCase(n);
  }

  private boolean filtered(String n) {
    for (Object p : filters) {
      if (StringUtil.startsWith(n, (String) p, true)) {
        return true;
      }
    }
    return false;
  }

  public void setAttr(String n, String v) throws MetadataException {
    Vector one = new Vector();
    one.add(v);
    store(n, one);
  }

  public void setAttrValues(String n, Vector values) {
    store(n, values);
  }

  public void appendAttr(String n, String v) throws MetadataException {
    addAttrValue(n, v);
  }

  public void clearAttr(String n) throws MetadataException {
    attrs.remove(keyOf(n));
  }

  public void addAttrValue(String n, String v) {
    // Appends to the existing values, unlike setAttr, which replaces them.
    attrs.computeIfAbsent(keyOf(n), k -> new Vector()).add(v);
  }

  public void putAttrValue(String n, String v) {
    trySetAttr(n, v);
  }

  public void setAttrQuietly(String n, String v) {
    trySetAttr(n, v);
  }

  /**
   * Reports failure as false instead of throwing.
   */
  public boolean trySetAttr(String n, String v) {
    try {
      setAttr(n, v);
      return true;
    } catch (MetadataException e) {
      return false;
    }
  }

  public String getAttrType(String n) {
    return null;
  }

  public HashMap getAttributes() {
    return new HashMap(toMap(this, false));
  }

  // Replaces the own attributes with src's; the sources stay.
  public void setFrom(Item src, boolean deep) {
    attrs.clear();
    // With deep, values found in sources are copied into this item's own attributes.
    for (Object n : src.getAttrList("*", deep)) {
      store((String) n, src.getAttrValues((String) n, deep));
    }
  }

  // Clears everything but the filters.
  public void reset() {
    attrs.clear();
    sources.clear();
    query = null;
    done.clear();
  }

  public void addSource(Item source) {
    sources.add(source);
  }

  public void setSource(Item query) {
    this.query = query;
  }

  public void setFilters(Vector prefixes) {
    filters = prefixes;
  }

  /**
   * Marks only this item's own keys, not those of its sources.
   */
  public void markDone(String pattern) {
    for (String k : attrs.keySet()) {
      if (matches(pattern, k)) {
        done.add(k);
      }
    }
  }

  // name -> the value, or the Vector when there are several.
  public static Map toMap(Item item, boolean deep) {
    Map m = new LinkedHashMap();
    for (Object n : item.getAttrList("*", deep)) {
      Vector v = item.getAttrValues((String) n, deep);
      // A single value is unwrapped: ["a"] becomes "a", while ["a","b"] stays a Vector.
      m.put(n, v.size() == 1 ? v.get(0) : v);
    }
    return m;
  }
}
