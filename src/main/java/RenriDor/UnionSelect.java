package RenriDor;

// A UNION: its table and clauses are the left side's.
public class UnionSelect extends SelectStatement {
  private SelectStatement left;
  private SelectStatement right;

  /**
   * left must not be null, because every inherited value is read from it; right adds nothing to
   * the inherited fields.
   */
  public UnionSelect(SelectStatement left, SelectStatement right) {
    super(left.getTable(), left.getSelection(), left.getJoins(), left.getWhere(), left.isDistinct(), left.getGroupBy(),
        left.getOrderBy(), left.getLimit(), left.getOffset(), left.getCtes());
    this.left = left;
    this.right = right;
  }

  public SelectStatement getLeft() {
    return left;
  }

  public SelectStatement getRight() {
    return right;
  }
}
