package RenriDor;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

// Headers and data transferred in an exchange.
public class TransferLog {
  private StringBuilder headers = new StringBuilder();
  private ByteArrayOutputStream data = new ByteArrayOutputStream();

  public void appendData(byte[] b) {
    data.writeBytes(b);
  }

  public void appendHeaders(Vector v) {
    for (Object h : v) {
      // Every header gets CRLF after it, the last one included, so the text ends in CRLF unless v
      // is empty.
      headers.append(h).append("\r\n");
    }
  }

  public String getHeaders() { return headers.toString(); }
  /**
   * ByteArrayOutputStream returns a fresh copy on every call.
   */
  public byte[] getData() { return data.toByteArray(); }
}
