package RenriDor;

// A request parameter: the internal name, its value and the column (index) it came from.
public class Param {
  public final String name;
  public final String value;
  public final String index;

  /**
   * extra is accepted but not stored.
   */
  public Param(String name, String value, String index, String extra) {
    this.name = name;
    this.value = value;
    this.index = index;
  }
}
