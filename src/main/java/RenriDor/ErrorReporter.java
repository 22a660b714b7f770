package RenriDor;

public interface ErrorReporter {
  /**
   * line, column, offset and length locate the error in the source.
   */
  void reportError(int code, String message, int line, String source, String interchangeCode,
      String segmentCode, String elementCode, int column, int offset, int length);
}
