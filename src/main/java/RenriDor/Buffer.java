package RenriDor;

class Buffer {
  /**
   * Nothing here sets capacity; subclasses in the package read and write it.
   */
  protected int capacity;
}
