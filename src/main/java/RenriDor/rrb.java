package RenriDor;

public class rrb extends ParsedStatement {
  public rrb() {
    // The cast makes null select the TableName constructor.
    super((TableName) null);
  }
}
