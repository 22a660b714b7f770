package RenriDor;

public class NumericValue implements ExprValue {
  Number number;

  public NumericValue(Number n) {
    number = n;
  }

  public int compareWith(ExprValue other, ExprContext ctx) {
    // other must also be a NumericValue, or a ClassCastException follows.
    Number o = ((NumericValue) other).number;
    // The higher rank of the two decides: 2 compares as big numbers, 1 as doubles, and otherwise
    // as longs.
    switch (Math.max(ExprMath.rank(number), ExprMath.rank(o))) {
      case 2: return ExprMath.big(number).compareTo(ExprMath.big(o));
      case 1: return Double.compare(number.doubleValue(), o.doubleValue());
      default: return Long.compare(number.longValue(), o.longValue());
    }
  }
}
