package RenriDor;

// Wraps a statement and tells its kind.
public class gtb {
  private ParsedStatement statement;

  public gtb(ParsedStatement statement) {
    this.statement = statement;
  }

  public ParsedStatement b() {
    return statement;
  }

  public SelectStatement h() {
    return statement instanceof SelectStatement ? (SelectStatement) statement : null;
  }

  public aub t() {
    return statement instanceof aub ? (aub) statement : null;
  }

  public rrb q() {
    return statement instanceof rrb ? (rrb) statement : null;
  }
}
