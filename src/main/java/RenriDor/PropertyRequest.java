package RenriDor;

// One config() call parsed: Name, Name[i], Name=Value or Name[i]=Value.
public class PropertyRequest {
  private String name;
  private String value;
  /**
   * -1 means no [i] was given.
   */
  private int key = -1;

  public PropertyRequest(String setting) {
    // Only the first '=' splits, so values may contain '='. Example: A[2]=x=y gives name A, key 2
    // and value x=y.
    int eq = setting.indexOf('=');
    name = eq < 0 ? setting : setting.substring(0, eq);
    value = eq < 0 ? null : setting.substring(eq + 1);
    int open = name.indexOf('[');
    if (open >= 0 && name.endsWith("]")) {
      // A non-numeric index throws NumberFormatException.
      key = Integer.parseInt(name.substring(open + 1, name.length() - 1).trim());
      name = name.substring(0, open);
    }
    name = name.trim();
  }

  public boolean isGet() { return value == null; }
  public boolean isNamed(String n) { return name.equalsIgnoreCase(n); }
  public String getName() { return name; }
  public String rawValue() { return value; }
  /**
   * On a get request the value is null, so this throws NullPointerException.
   */
  public String stringValue() { return value.trim(); }
  public int getKey() { return key; }

  public boolean booleanValue() {
    // Only "true" in any case, or exactly "1", counts as true.
    return stringValue().equalsIgnoreCase("true") || stringValue().equals("1");
  }

  public int intValue() throws ChecksumException {
    try {
      return Integer.parseInt(stringValue());
    } catch (NumberFormatException e) {
      // The message shows the raw value, untrimmed.
      throw new ChecksumException(3004, "Invalid number for " + name + ": " + value);
    }
  }
}
