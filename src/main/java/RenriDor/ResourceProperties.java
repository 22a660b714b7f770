package RenriDor;

import java.util.ArrayList;
import java.util.List;

// One parsed script item: an ordered multi-map whose lookups ignore case.
public class ResourceProperties {
  private List<String[]> entries = new ArrayList<>();

  /**
   * Duplicates are kept; each add appends another value for the name.
   */
  public void add(String name, String value) {
    entries.add(new String[]{ name, value });
  }

  public String getValue(String name) {
    return getValueAt(name, 0);
  }

  public int getCount(String name) {
    int count = 0;
    for (String[] e : entries) {
      if (e[0].equalsIgnoreCase(name)) {
        count++;
      }
    }
    return count;
  }

  /** The i-th (0-based) value of name, or null. */
  public String getValueAt(String name, int i) {
    for (String[] e : entries) {
      // i counts down only on matching names, so the i-th match is returned. A negative i never
      // matches.
      if (e[0].equalsIgnoreCase(name) && i-- == 0) {
        return e[1];
      }
    }
    return null;
  }

  /** Distinct names in order: "*" gives all, "prefix*" a prefix, anything else an exact name. */
  public List<String> getNames(String pattern) {
    List<String> names = new ArrayList<>();
    // Only a trailing '*' acts as a wildcard. A '*' anywhere else is matched literally, ignoring
    // case.
    boolean prefix = pattern.endsWith("*");
    String p = prefix ? pattern.substring(0, pattern.length() - 1) : pattern;
    for (String[] e : entries) {
      boolean match = prefix ? StringUtil.startsWith(e[0], p, true) : e[0].equalsIgnoreCase(p);
      // Names are distinct by exact text, so names differing only in case are listed separately,
      // even though lookups ignore case.
      if (match && !names.contains(e[0])) {
        names.add(e[0]);
      }
    }
    return names;
  }
}
