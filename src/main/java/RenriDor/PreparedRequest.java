package RenriDor;

// A request about to be sent; it keeps a reference to its settings, so later changes apply.
public class PreparedRequest {
  private RequestSettings settings;

  public PreparedRequest(RequestSettings settings) {
    this.settings = settings;
  }

  /**
   * Returns the same settings object, not a copy.
   */
  public RequestSettings getSettings() {
    return settings;
  }
}
