package RenriDor;

// An IN list of constants.
public class InList extends SqlNode {
  private ValueLiteral[] values;

  /**
   * Varargs, so the array is the caller's when one is passed in.
   */
  public InList(ValueLiteral... values) {
    this.values = values;
  }

  public ValueLiteral[] getValues() {
    return values;
  }
}
