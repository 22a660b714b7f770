package RenriDor;

// Thrown by an operation to end a call quietly.
public class StopException extends MetadataException {
  public StopException(String source, String message) {
    super(source, message);
  }
}
