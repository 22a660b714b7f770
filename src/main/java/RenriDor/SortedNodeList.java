/*
 * Keeps ListNode objects in a doubly linked list ordered by ascending key, behind a sentinel whose
 * next is the smallest node, while head names the last, largest-key node. insert walks backwards
 * from head to find its place, and removeFirst and removeByKey unlink nodes through remove.
 * Mutations lock on a private object, but getSize and getFirst read without it.
 */
package RenriDor;

class SortedNodeList
{
  public SortedNodeList()
  {
  }

  public int getSize()
  {
    return this.size;
  }

  public ListNode getFirst()
  {
    return this.sentinel.next;
  }

  public ListNode removeFirst()
  {
    ListNode first = null;
    synchronized (this.lock) {
      first = getFirst();
      if (first != null) {
        remove(first);
        first.next = null;
      }
    }
    return first;
  }

  // Keeps the nodes ordered by key, ascending from the sentinel. A node whose id is already
  // present under the same key is not inserted unless it allows duplicates.
  public void insert(ListNode node)
  {
    synchronized (this.lock) {
      if (this.head == null)
      {
        this.sentinel.next = node;
        node.previous = this.sentinel;
        node.next = null;
        this.head = node;
        this.size += 1;
        return;
      }
      // Walking back from the largest key: with keys 1, 3, 5, inserting 4 stops at 3 and links
      // after it, while inserting 6 stops at 5 and becomes the new head.
      ListNode current = this.head;
      while (current != null)
      {
        if (current.getKey() == node.getKey()) {
          boolean duplicate = false;
          ListNode scan = current;
          while ((scan != null) && (scan.getKey() == node.getKey())) {
            // Only positive ids are compared, so nodes with id 0 or less are never treated as
            // duplicates.
            if ((scan.getId() > 0) && (scan.getId() == node.getId()) && (!node.allowsDuplicate()))
            {
              duplicate = true;
              break;
            }
            scan = scan.previous;
          }
          if (duplicate) {
            current = null;
          }
          // A new equal-key node goes after the existing ones, keeping insertion order among equal
          // keys.
          break;
        }
        if (current.getKey() < node.getKey()) {
          break;
        }
        current = current.previous;
      }

      if (current != null)
      {
        this.size += 1;

        if (current == this.head)
        {
          current.next = node;
          node.previous = current;
          node.next = null;
          this.head = node;
          return;
        }

        node.next = current.next;
        node.next.previous = node;
        current.next = node;
        node.previous = current;
      }
    }
  }

  public void remove(ListNode node)
  {
    synchronized (this.lock) {
      if (node == this.head)
      {
        // Removing the head moves head back one node, and reaching the sentinel means the list is
        // empty.
        this.head = node.previous;

        if (this.head == this.sentinel) {
          this.head = null;
        }
      }

      node.previous.next = node.next;

      if (node.next != null) {
        node.next.previous = node.previous;
      }

      this.size -= 1;
    }
  }

  public ListNode removeByKey(ListNode start, long key)
  {
    synchronized (this.lock) {
      ListNode current = start;
      while (current != null)
      {
        if (current.getKey() == key) {
          remove(current);
          break;
        }

        current = current.next;
      }

      return current;
    }
  }

  public void clear()
  {
    synchronized (this.lock) {
      // A new sentinel detaches the old nodes without unlinking them from one another.
      this.sentinel = new ListNode();
      this.head = null;
      this.size = 0;
    }
  }

  private ListNode sentinel = new ListNode();
  private ListNode head = null;
  private int size = 0;
  private Object lock = new Object();
}
