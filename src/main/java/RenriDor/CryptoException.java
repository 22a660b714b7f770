package RenriDor;

/**
 * Checked failure of a crypto step; carries only the message text of the underlying error.
 */
public class CryptoException extends Exception {
  public CryptoException(String message) {
    super(message);
  }
}
