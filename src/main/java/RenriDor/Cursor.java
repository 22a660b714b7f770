package RenriDor;

/**
 * Reports whether the cursor can move other than forward.
 */
public interface Cursor {
  boolean isScrollable();
}
