package RenriDor;

import java.nio.charset.StandardCharsets;

public final class ByteFormat {
  public static String format(byte[] b) {
    // Latin-1 maps each byte to one char; null gives an empty string.
    return b == null ? "" : new String(b, StandardCharsets.ISO_8859_1);
  }
}
