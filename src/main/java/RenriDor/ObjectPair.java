/*
 * Holds a fixed pairing of a ValueSource with a ValueReader, set at construction and exposed
 * through two getters.
 */
package RenriDor;

class ObjectPair
{
  private final ValueSource left;
  private final ValueReader right;

  public ObjectPair(ValueSource left, ValueReader right)
  {
    this.left = left;
    this.right = right;
  }

  public ValueSource getLeft() {
    return this.left;
  }

  public ValueReader getRight() {
    return this.right;
  }
}
