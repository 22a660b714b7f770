package RenriDor;

public interface ExprValue {
  /**
   * Negative, zero or positive, in the manner of compareTo.
   */
  int compareWith(ExprValue other, ExprContext ctx);
}
