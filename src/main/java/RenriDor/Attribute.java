package RenriDor;

// One attribute of a script element.
public class Attribute {
  private final String name, value;

  /**
   * Name and value are kept as given, nulls included, and never change.
   */
  public Attribute(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public String getValue() { return value; }
}
