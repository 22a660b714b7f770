package RenriDor;

import java.nio.charset.StandardCharsets;

/**
 * Holds a reply body as bytes; reset replaces it with an empty array.
 */
public class ResponseContent {
  private boolean enabled;
  private byte[] bytes = new byte[0];

  public ResponseContent(Object owner, Object parent) {
  }

  public void setEnabled(boolean e) { enabled = e; }
  public void reset() { bytes = new byte[0]; }
  public byte[] getBytes() { return bytes; }
  /**
   * An empty body decodes to an empty string.
   */
  public String getText() { return new String(bytes, StandardCharsets.UTF_8); }
}
