package RenriDor;

public class SqlComparison extends SqlNode {
  private SqlNode left;
  private ComparisonOperator operator;
  private SqlNode right;

  public SqlComparison(SqlNode left, ComparisonOperator operator, SqlNode right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public SqlNode getLeft() { return left; }
  public SqlNode getRight() { return right; }
  public ComparisonOperator getOperator() { return operator; }

  /** The left side's name when it is a named expression. */
  public String getColumnName() {
    // Null for any other left side, such as a literal.
    return left instanceof NamedExpression ? ((NamedExpression) left).getName() : null;
  }
}
