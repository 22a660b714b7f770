package RenriDor;

public class ListOptions {
  private final int limit, offset;
  private final String filter;

  /**
   * All three values are stored as given, with no range checks.
   */
  public ListOptions(int limit, int offset, String filter) {
    this.limit = limit;
    this.offset = offset;
    this.filter = filter;
  }

  public int getLimit() { return limit; }
  public int getOffset() { return offset; }
  public String getFilter() { return filter; }
}
