package RenriDor;

import java.util.Arrays;

public class Row extends Value {
  private Value[] columns;

  public Row(Value... columns) {
    // Arrays.asList is backed by the same array, so the base and get see the same columns.
    super(Arrays.asList(columns));
    this.columns = columns;
  }

  /**
   * Zero-based; an index out of range throws ArrayIndexOutOfBoundsException.
   */
  public Value get(int i) {
    return columns[i];
  }
}
