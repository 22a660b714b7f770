package RenriDor;

public class OrderByClause {
  private SqlNode expression;

  /**
   * Immutable wrapper around the expression given at construction.
   */
  public OrderByClause(SqlNode expression) {
    this.expression = expression;
  }

  public SqlNode getExpression() {
    return expression;
  }
}
