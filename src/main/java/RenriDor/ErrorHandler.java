package RenriDor;

// shouldStop() true: the error is handled and goes no further.
public interface ErrorHandler {
  void setError(MetadataException error);

  void handle(Context context) throws MetadataException;

  /**
   * When this returns false, the error continues to propagate.
   */
  boolean shouldStop();
}
