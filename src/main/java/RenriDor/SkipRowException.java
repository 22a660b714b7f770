package RenriDor;

// Thrown by a child step to drop the current row from the output.
public class SkipRowException extends MetadataException {
  public SkipRowException(String source, String message) {
    super(source, message);
  }
}
