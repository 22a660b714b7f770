package RenriDor;

public class NamedItem implements ResultItem {
  public final String id, name;

  /**
   * Public final fields; the pair cannot change after construction.
   */
  public NamedItem(String id, String name) {
    this.id = id;
    this.name = name;
  }
}
