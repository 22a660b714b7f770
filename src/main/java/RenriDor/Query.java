package RenriDor;

public class Query {
  private QueryStatement query;
  private int kind;

  /**
   * Pairs a statement with an int kind code; both are fixed.
   */
  public Query(QueryStatement query, int kind) {
    this.query = query;
    this.kind = kind;
  }

  public QueryStatement getStatement() {
    return query;
  }

  public int getKind() {
    return kind;
  }
}
