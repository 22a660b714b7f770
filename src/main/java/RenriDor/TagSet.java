package RenriDor;

// The names one script tag goes by.
public class TagSet {
  private final String[] names;

  public TagSet(String... names) {
    this.names = names;
  }

  /**
   * Matching ignores case; the configured spelling is returned, and an unmatched name comes back
   * as the element spells it.
   */
  String nameOf(Element e) {
    for (String n : names) {
      if (n.equalsIgnoreCase(e.name)) {
        return n;
      }
    }
    return e.name;
  }

  // ("rsb:call", "finally") -> "rsb:finally"
  public static String qualify(String name, String local) {
    // A name without ':' gives indexOf -1, so the prefix is empty and only local is returned.
    return name.substring(0, name.indexOf(':') + 1) + local;
  }
}
