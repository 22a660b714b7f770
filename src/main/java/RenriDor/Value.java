package RenriDor;

import java.util.Objects;

// A pipeline value; equal when the wrapped objects are equal.
public class Value {
  private Object value;

  public Value(Object value) {
    this.value = value;
  }

  @Override
  public boolean equals(Object o) {
    // Two Values that both wrap null are equal, and a null value hashes to 0.
    return o instanceof Value && Objects.equals(value, ((Value) o).value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(value);
  }
}
