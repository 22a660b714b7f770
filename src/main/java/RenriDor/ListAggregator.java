package RenriDor;

import java.util.ArrayList;

// Collects the values of one key in arrival order.
public class ListAggregator extends ArrayList<Value> implements Aggregator {
  /**
   * Only the capacity is used; the flag and the key are ignored.
   */
  public ListAggregator(int initialCapacity, boolean unused, Key key) {
    super(initialCapacity);
  }
}
