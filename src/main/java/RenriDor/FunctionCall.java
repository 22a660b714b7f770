package RenriDor;

public class FunctionCall extends NamedExpression {
  private SqlList<SqlNode> arguments;

  public FunctionCall(String name, SqlList<SqlNode> arguments) {
    // No qualifier, so the name is unqualified.
    this(name, null, arguments);
  }

  public FunctionCall(String name, TableName qualifier, SqlList<SqlNode> arguments) {
    super(qualifier, name);
    this.arguments = arguments;
  }

  public SqlList<SqlNode> getArguments() {
    return arguments;
  }
}
