package RenriDor;

public enum ErrorType {
  /**
   * Says which layer raised the error.
   */
  SQL, METADATA
}
