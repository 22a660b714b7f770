package RenriDor;

// col IN (subquery)
public class ValueReader extends SqlComparison {
  public ValueReader(SqlNode column, SelectStatement query) {
    super(column, ComparisonOperator.IN, new SubqueryExpression(query));
  }

  public SelectStatement getOperand() {
    // The cast relies on the SubqueryExpression that the constructor places on the right.
    return ((SubqueryExpression) getRight()).getQuery();
  }
}
