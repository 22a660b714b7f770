package RenriDor;

public final class Errors {
  private Errors() {
  }

  /**
   * Only the message is carried over; the type and code are dropped.
   */
  public static MetadataException create(ErrorInfo info) {
    return new MetadataException(info.getMessage());
  }

  public static MetadataException wrap(Throwable cause, ErrorInfo info) {
    MetadataException e = create(info);
    e.initCause(cause);
    return e;
  }
}
