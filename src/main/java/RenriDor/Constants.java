package RenriDor;

// JSON value types of JsonBuilder.setTyped.
public final class Constants {
  /**
   * 0, the value an unset int already holds.
   */
  public static final int JSON_DEFAULT = 0;
  public static final int JSON_NUMBER = 1;
  public static final int JSON_BOOLEAN = 2;
  public static final int JSON_ARRAY = 3;
}
