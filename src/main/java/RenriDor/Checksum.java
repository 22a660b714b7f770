package RenriDor;

import java.util.zip.CRC32;

// CRC-32 with an int value; a negative length (end of stream) adds nothing.
class Checksum {
  private final CRC32 crc = new CRC32();

  void update(byte[] b, int off, int len) {
    if (len > 0) {
      crc.update(b, off, len);
    }
  }

  int getValue() {
    // The 32-bit CRC is cast to int, so values above 0x7FFFFFFF come out negative.
    return (int) crc.getValue();
  }
}
