package RenriDor;

public class srb extends NamedExpression {
  public srb(TableName qualifier, String name) {
    // Only forwards qualifier and name to NamedExpression.
    super(qualifier, name);
  }
}
