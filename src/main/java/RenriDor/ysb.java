package RenriDor;

public class ysb extends NamedExpression {
  public ysb(TableName qualifier, String name) {
    // Only forwards qualifier and name to NamedExpression.
    super(qualifier, name);
  }
}
