package RenriDor;

// A parenthesised condition.
public class jrb extends SqlNode {
  private SqlNode inner;

  public jrb(SqlNode inner) {
    this.inner = inner;
  }

  public SqlNode c() {
    return inner;
  }
}
