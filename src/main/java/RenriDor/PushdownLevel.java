package RenriDor;

// Pushdown level, lowest first.
public enum PushdownLevel {
  /**
   * Reordering these constants changes their ordinal() and compareTo results.
   */
  None, Partial, Complete
}
