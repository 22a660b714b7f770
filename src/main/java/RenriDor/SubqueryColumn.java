package RenriDor;

public class SubqueryColumn extends NamedExpression {
  public SubqueryColumn(TableName qualifier, String name) {
    super(qualifier, name);
  }
}
