package RenriDor;

public class ConstantColumn extends NamedExpression {
  /**
   * Same shape as ColumnExpression; only the type tells a constant column apart.
   */
  public ConstantColumn(TableName qualifier, String name) {
    super(qualifier, name);
  }
}
