package RenriDor;

public class CursorWrapper implements Cursor {
  private Cursor cursor;
  private int flags;

  public CursorWrapper(Cursor cursor, int flags) {
    this.cursor = cursor;
    this.flags = flags;
  }

  /**
   * Always false, whatever the wrapped cursor reports.
   */
  public boolean isScrollable() {
    return false;
  }
}
