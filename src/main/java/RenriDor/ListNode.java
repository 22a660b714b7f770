package RenriDor;

// A node of SortedNodeList; ListNode() is its sentinel, below every key.
class ListNode {
  ListNode next, previous;
  private final long key, id;
  private final boolean allowDuplicate;

  ListNode() {
    // Long.MIN_VALUE places the sentinel before any real node. The sentinel never allows
    // duplicates.
    this(Long.MIN_VALUE, 0, false);
  }

  /**
   * next and previous stay null until a list links the node.
   */
  ListNode(long key, long id, boolean allowDuplicate) {
    this.key = key;
    this.id = id;
    this.allowDuplicate = allowDuplicate;
  }

  long getKey() { return key; }
  long getId() { return id; }
  boolean allowsDuplicate() { return allowDuplicate; }
}
