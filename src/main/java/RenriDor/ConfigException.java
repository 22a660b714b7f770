package RenriDor;

public class ConfigException extends MetadataException {
  /**
   * source and message go to MetadataException's two-argument constructor.
   */
  public ConfigException(String source, String message, Element element) {
    super(source, message);
  }
}
