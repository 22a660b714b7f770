package RenriDor;

// EXISTS (subquery)
public class ExistsCondition extends SqlNode {
  /**
   * Condition node that holds a SELECT subquery.
   */
  public ExistsCondition(SelectStatement query) {
  }
}
