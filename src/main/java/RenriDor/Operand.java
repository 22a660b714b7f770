package RenriDor;

// One side of a comparison, resolved to a column or a value.
public class Operand {
  /**
   * Public fields. Which of column and value applies depends on kind.
   */
  public ConfigParser.OperandKind kind;
  public String name;
  public Column column;
  public String value;

  public Column getColumn() { return column; }
  public String getValue() { return value; }
  public void setName(String name) { this.name = name; }
}
