package RenriDor;

import java.util.Properties;

// A connection's settings: baseurl, apitoken, catalog, schema, GCE_METADATA_HOST.
public class Connection2 {
  private Properties settings;

  public Connection2(Properties settings) {
    this.settings = settings;
  }

  public Properties getProperties() {
    // Returns the live Properties, so changes show in later reads.
    return settings;
  }

  public String getCatalog() {
    return settings.getProperty("catalog", "");
  }

  public String getSchema() {
    // Without a setting, schema is "Okta" and catalog is empty.
    return settings.getProperty("schema", "Okta");
  }
}
