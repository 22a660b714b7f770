package RenriDor;

public class SqlConditionGroup extends SqlNode {
  private SqlNode left;
  private LogicalOperator operator;
  private SqlNode right;

  public SqlConditionGroup(SqlNode left, LogicalOperator operator, SqlNode right) {
    this.left = left;
    this.operator = operator;
    this.right = right;
  }

  public SqlNode getLeft() { return left; }
  public SqlNode getRight() { return right; }
  public LogicalOperator getOperator() { return operator; }
}
