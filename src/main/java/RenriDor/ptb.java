package RenriDor;

// A UNION: its table and clauses are the left side's.
public class ptb extends SelectStatement {
  private SelectStatement left;
  private SelectStatement right;

  public ptb(SelectStatement left, SelectStatement right) {
    super(left.getTable(), left.getSelection(), left.e(), left.ah_(), left.h(), left.f(), left.b(), left.j(), left.i(),
        left.C());
    this.left = left;
    this.right = right;
  }

  public SelectStatement r() {
    return left;
  }

  public SelectStatement v() {
    return right;
  }
}
