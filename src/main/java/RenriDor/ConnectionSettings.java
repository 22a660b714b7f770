package RenriDor;

public class ConnectionSettings {
  private String defaultSchema;
  private boolean useDefaultSchema;

  /**
   * Both values are kept as given and never change afterwards.
   */
  public ConnectionSettings(String defaultSchema, boolean useDefaultSchema) {
    this.defaultSchema = defaultSchema;
    this.useDefaultSchema = useDefaultSchema;
  }

  public String getDefaultSchema() { return defaultSchema; }
  public boolean useDefaultSchema() { return useDefaultSchema; }
}
