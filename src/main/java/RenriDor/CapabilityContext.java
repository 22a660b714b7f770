package RenriDor;

// The context a query is checked in.
public interface CapabilityContext {
  RewriteOptions getRewriteOptions(SelectStatement select);

  /**
   * Keyed by the CapabilitySetting enum; values come back untyped as Object.
   */
  Object getSetting(CapabilitySetting key);
}
