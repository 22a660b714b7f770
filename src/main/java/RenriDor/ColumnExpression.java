package RenriDor;

public class ColumnExpression extends NamedExpression {
  /**
   * ConfigParser.resolveColumn looks this name up without regard to case.
   */
  public ColumnExpression(TableName qualifier, String name) {
    super(qualifier, name);
  }
}
