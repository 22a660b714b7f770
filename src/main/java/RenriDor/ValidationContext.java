package RenriDor;

public interface ValidationContext {
  /**
   * Passed to ValidationRule.validate.
   */
  boolean containsElement(String elementName);
}
