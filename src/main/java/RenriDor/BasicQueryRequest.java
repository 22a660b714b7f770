package RenriDor;

public class BasicQueryRequest implements QueryRequest {
  private Query query;

  public BasicQueryRequest(CapabilityContext context, Query query) {
    this.query = query;
  }

  /**
   * Returns the query given at construction, which may be null.
   */
  public Query getQuery() {
    return query;
  }
}
