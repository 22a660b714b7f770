package RenriDor;

// An unchecked error with a numeric code, thrown where no throws clause allows a checked one.
public class ChecksumException extends RuntimeException {
  private int code;

  public ChecksumException(int code, String message) {
    super(message);
    this.code = code;
  }

  /**
   * The code given at construction; it never changes afterwards.
   */
  public int getCode() {
    return code;
  }
}
