package RenriDor;

import java.nio.charset.StandardCharsets;

public final class Encoder {
  private Encoder() {
  }

  /**
   * Always UTF-8, whatever the platform default charset is.
   */
  public static byte[] encode(String s) {
    return s.getBytes(StandardCharsets.UTF_8);
  }
}
