package RenriDor;

import java.math.BigDecimal;
import java.math.MathContext;

// Arithmetic on NumericValues; the result takes the wider type (long < double < BigDecimal).
public final class ExprMath {
  /**
   * 0 for integer types, including BigInteger through longValue, 1 for Float and Double, 2 for
   * BigDecimal.
   */
  static int rank(Number n) {
    return n instanceof BigDecimal ? 2 : n instanceof Double || n instanceof Float ? 1 : 0;
  }

  static BigDecimal big(Number n) {
    switch (rank(n)) {
      case 2: return (BigDecimal) n;
      // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than its binary
      // expansion.
      case 1: return BigDecimal.valueOf(n.doubleValue());
      default: return BigDecimal.valueOf(n.longValue());
    }
  }

  private static Number num(ExprValue v) throws Exception {
    if (!(v instanceof NumericValue)) {
      throw new Exception("Not a numeric value: " + v);
    }
    return ((NumericValue) v).number;
  }

  public static ExprValue add(ExprValue a, ExprValue b, ExprContext ctx) throws Exception {
    Number x = num(a);
    Number y = num(b);
    switch (Math.max(rank(x), rank(y))) {
      case 2: return new NumericValue(big(x).add(big(y)));
      case 1: return new NumericValue(x.doubleValue() + y.doubleValue());
      // Long addition wraps on overflow: Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
      default: return new NumericValue(x.longValue() + y.longValue());
    }
  }

  public static ExprValue divide(ExprValue a, long d) throws Exception {
    Number x = num(a);
    switch (rank(x)) {
      // DECIMAL128 rounds to 34 digits, so 1/3 does not throw. A d of 0 throws ArithmeticException
      // here and for long, but gives Infinity or NaN for double.
      case 2: return new NumericValue(big(x).divide(BigDecimal.valueOf(d), MathContext.DECIMAL128));
      case 1: return new NumericValue(x.doubleValue() / d);
      default: return new NumericValue(x.longValue() / d);
    }
  }
}
