package RenriDor;

public final class Text {
  /**
   * Private constructor, so only the static method is used.
   */
  private Text() {
  }

  // The message, or the class name if there is none.
  public static String of(Throwable t) {
    return StringUtil.getMessage(t);
  }
}
