package RenriDor;

public abstract class ValidationRule {
  /**
   * Problems go to reporter. The position arrives as line, column, offset and length.
   */
  public abstract void validate(ValidationContext ctx, int line, String source, int column, int offset,
      int length, ErrorReporter reporter);
}
