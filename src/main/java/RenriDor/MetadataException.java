package RenriDor;

// A checked error of the metadata, query and script code; fatal unless marked otherwise.
public class MetadataException extends Exception {
  private boolean fatal = true;

  public MetadataException(String message) {
    super(message);
  }

  public MetadataException(String source, String message) {
    // source is not kept; only the message reaches getMessage.
    super(message);
  }

  public MetadataException(Throwable cause) {
    super(cause);
  }

  /**
   * It returns this, so it can be chained inside a throw statement.
   */
  public MetadataException setFatal(boolean fatal) {
    this.fatal = fatal;
    return this;
  }

  public boolean isFatal() {
    return fatal;
  }
}
