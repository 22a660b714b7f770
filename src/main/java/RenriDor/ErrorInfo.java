package RenriDor;

public class ErrorInfo {
  private ErrorType type;
  private int code;
  private String message;

  /**
   * Leaves the type null and the code 0.
   */
  public ErrorInfo(String message) {
    this(null, message);
  }

  public ErrorInfo(ErrorType type, String message) {
    this.type = type;
    this.message = message;
  }

  public ErrorType getType() {
    return type;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  public static class Builder {
    /**
     * The builder changes a single instance, so every build() returns the same object, and later
     * setters still alter it.
     */
    private ErrorInfo info = new ErrorInfo(null);

    public Builder type(ErrorType type) {
      info.type = type;
      return this;
    }

    public Builder code(int code) {
      info.code = code;
      return this;
    }

    public Builder message(String message) {
      info.message = message;
      return this;
    }

    public ErrorInfo build() {
      return info;
    }
  }
}
