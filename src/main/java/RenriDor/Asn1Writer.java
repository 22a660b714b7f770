package RenriDor;

import java.io.ByteArrayOutputStream;

// DER output; writeTag wraps everything written so far in a tag and length.
class Asn1Writer extends ByteArrayOutputStream {
  @Override
  public void write(byte[] b) {
    write(b, 0, b.length);
  }

  void writeTag(int tag) {
    byte[] content = toByteArray();
    int len = content.length;
    reset();
    write(tag);
    if (len < 128) {
      write(len);
    } else {
      // Length bytes needed: 200 takes one (81 C8), 300 takes two (82 01 2C).
      int n = (39 - Integer.numberOfLeadingZeros(len)) / 8;
      write(0x80 | n);
      for (int i = n - 1; i >= 0; i--) {
        // write(int) keeps only the low byte.
        write(len >>> 8 * i);
      }
    }
    write(content);
  }
}
