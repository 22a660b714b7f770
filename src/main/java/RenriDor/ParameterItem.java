package RenriDor;

// A name and an editable value (a row of ItemTableModel).
public class ParameterItem {
  private final String name;
  private Object value;

  public ParameterItem(String name, Object value) {
    this.name = name;
    this.value = value;
  }

  public String getName() { return name; }
  public Object getValue() { return value; }
  /**
   * Only the value can change; the name is fixed at construction.
   */
  public void setValue(Object value) { this.value = value; }
}
