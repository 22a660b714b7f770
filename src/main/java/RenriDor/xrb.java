package RenriDor;

// An IN list of constants.
public class xrb extends SqlNode {
  private ValueLiteral[] values;

  public xrb(ValueLiteral... values) {
    this.values = values;
  }

  public ValueLiteral[] c() {
    return values;
  }
}
