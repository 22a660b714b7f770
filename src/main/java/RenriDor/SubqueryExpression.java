package RenriDor;

public class SubqueryExpression extends SqlNode {
  private SelectStatement query;

  public SubqueryExpression(SelectStatement query) {
    this.query = query;
  }

  public SelectStatement getQuery() {
    return query;
  }
}
