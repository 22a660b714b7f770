package RenriDor;

public class StatementContext {
  private ParsedStatement statement;
  private StatementType statementType;

  public StatementContext(ParsedStatement statement, StatementType statementType) {
    this.statement = statement;
    this.statementType = statementType;
  }

  public ParsedStatement getStatement() { return statement; }
  public StatementType getStatementType() { return statementType; }
}
