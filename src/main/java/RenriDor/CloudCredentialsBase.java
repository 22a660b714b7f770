package RenriDor;

import java.util.HashMap;
import java.util.Map;

// Base of the cloud credential loaders: the constructor loads the credentials into settings.
public abstract class CloudCredentialsBase {
  public enum CredentialKind { COMPUTE_METADATA }

  public static class CredentialSettings {
    private String provider;
    private Map<String, String> values = new HashMap<>();

    public String getProvider() { return provider; }
    public void setProvider(String provider) { this.provider = provider; }
    public String get(String name) { return values.get(name); }

    /** Adds a "Name=Value" setting, split at the first '='. */
    public void addSetting(String setting) {
      int eq = setting.indexOf('=');
      // Splits at the first '=', so "a=b=c" stores a as "b=c"; a repeated name replaces the
      // earlier value.
      values.put(setting.substring(0, eq), setting.substring(eq + 1));
    }
  }

  protected Connection2 connection;
  protected CredentialSettings settings = new CredentialSettings();

  public CloudCredentialsBase(Connection2 connection, String attributes, CredentialKind kind) throws Exception {
    this.connection = connection;
    // connection and settings are ready before loadCredentials runs.
    for (String setting : StringUtil.split(attributes, ';')) {
      settings.addSetting(setting);
    }
    // This runs inside the base constructor, so subclass field initialisers have not run yet when
    // loadCredentials is called.
    loadCredentials();
  }

  protected abstract void loadCredentials() throws Exception;

  public CredentialSettings getSettings() {
    return settings;
  }
}
