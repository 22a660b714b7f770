package RenriDor;

// Wraps a statement and tells its kind.
public class QueryStatement {
  private ParsedStatement statement;

  public QueryStatement(ParsedStatement statement) {
    this.statement = statement;
  }

  public ParsedStatement get() {
    return statement;
  }

  public SelectStatement asSelect() {
    // Returns null rather than throwing when the statement is of another type, so callers must
    // check.
    return statement instanceof SelectStatement ? (SelectStatement) statement : null;
  }

  /**
   * Same rule: null when the statement is of another type.
   */
  public aub t() {
    return statement instanceof aub ? (aub) statement : null;
  }

  public rrb q() {
    return statement instanceof rrb ? (rrb) statement : null;
  }
}
