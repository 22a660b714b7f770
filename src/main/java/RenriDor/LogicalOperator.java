package RenriDor;

public enum LogicalOperator {
  /**
   * The constants use mixed case, so name() yields And and Or as written.
   */
  And, Or
}
