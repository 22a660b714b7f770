package RenriDor;

public class rtb extends NamedExpression {
  public rtb(TableName qualifier, String name) {
    super(qualifier, name);
  }
}
