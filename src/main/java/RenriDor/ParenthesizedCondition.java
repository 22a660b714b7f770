package RenriDor;

// A parenthesised condition.
public class ParenthesizedCondition extends SqlNode {
  private SqlNode inner;

  /**
   * The inner condition is stored as given; null is not checked.
   */
  public ParenthesizedCondition(SqlNode inner) {
    this.inner = inner;
  }

  public SqlNode getInner() {
    return inner;
  }
}
