package RenriDor;

public class NamedExpression extends SqlNode {
  private TableName qualifier;
  private String name;

  public NamedExpression(TableName qualifier, String name) {
    this.qualifier = qualifier;
    this.name = name;
  }

  public String getName() { return name; }
  public TableName getQualifier() { return qualifier; }
  public boolean hasQualifier() { return qualifier != null; }

  /**
   * A named expression is its own expression, so this returns the node itself.
   */
  public SqlNode getExpression() {
    return this;
  }
}
