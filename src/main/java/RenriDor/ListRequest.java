package RenriDor;

public class ListRequest {
  private final ListOptions options;

  /**
   * The options are stored as given and are never replaced.
   */
  public ListRequest(ListOptions options) {
    this.options = options;
  }

  public ListOptions getOptions() { return options; }
}
