package RenriDor;

// Base of the settings objects: config("Name=Value") sets, config("Name") reads.
public class PropertyComponent {
  protected static final byte[] DEFAULT_BYTES = new byte[0];

  public PropertyComponent(Object parent) {
  }

  public String config(String setting) throws ChecksumException {
    // The setting is parsed once by PropertyRequest, then dispatched by lookupProperty.
    return lookupProperty(new PropertyRequest(setting));
  }

  protected String lookupProperty(PropertyRequest r) throws ChecksumException {
    // This is the base answer for every name: error 3005. Subclasses handle their own settings and
    // defer to this for the rest.
    throw new ChecksumException(3005, "Unknown setting: " + r.getName());
  }

  public void notifyListener(int code, String text) {
  }
}
