package RenriDor;

// A context that also tells the source's capabilities and rewrite rules.
public interface SourceCapabilities extends CapabilityContext {
  Object getRewriteRules();

  boolean getSetting(CapabilitySetting key, boolean def);

  String getSetting(CapabilitySetting key, String def);

  boolean hasCapability(String capability);
}
