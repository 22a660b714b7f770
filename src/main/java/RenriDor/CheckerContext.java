package RenriDor;

public interface CheckerContext extends CapabilityContext {
  /**
   * Adds access to the checker on top of the capability settings.
   */
  QueryChecker getChecker();
}
