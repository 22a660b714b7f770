package RenriDor;

public class krb extends NamedExpression {
  public krb(TableName qualifier, String name) {
    super(qualifier, name);
  }
}
