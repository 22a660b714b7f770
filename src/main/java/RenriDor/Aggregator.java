package RenriDor;

public interface Aggregator {
  /**
   * Takes one value and returns a boolean whose meaning each implementation sets.
   */
  boolean add(Value v);
}
