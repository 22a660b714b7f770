package RenriDor;

public final class Keys {
  /**
   * Same as new Key(v); each call gives a new instance.
   */
  public static Key of(Value v) {
    return new Key(v);
  }
}
