package RenriDor;

import java.util.LinkedHashMap;

// Aggregators per key, in first-seen key order.
public class GroupMap extends LinkedHashMap<Key, Aggregator> {
  /**
   * Starts empty; entries are added as keys appear.
   */
  public GroupMap(ItemDefinition definition) {
  }
}
