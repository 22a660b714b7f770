package RenriDor;

import java.util.Arrays;

// A growable byte array with a read position; lengths are 4-byte big-endian.
class ByteStream {
  private byte[] buf;
  private int len, pos;

  ByteStream() {
    this(new byte[0]);
  }

  ByteStream(byte[] data) {
    // Copied, so later changes to data do not reach the stream.
    buf = data.clone();
    len = data.length;
  }

  int available() {
    return len - pos;
  }

  int length() {
    return len;
  }

  int readTag() {
    return buf[pos++] & 0xff;
  }

  int readLength() {
    // Big-endian: 00 00 01 02 reads as 258.
    return readTag() << 24 | readTag() << 16 | readTag() << 8 | readTag();
  }

  byte[] readBytes(int n) {
    pos += n;
    return Arrays.copyOfRange(buf, pos - n, pos);
  }

  void write(int b) {
    if (len == buf.length) {
      // Grows to twice plus 16, so an empty stream first gets 16 bytes.
      buf = Arrays.copyOf(buf, len * 2 + 16);
    }
    buf[len++] = (byte) b;
  }

  void write(byte[] b) {
    for (byte x : b) {
      write(x);
    }
  }

  void writeLength(int n) {
    // write(int) keeps the low byte, so each shift yields one byte of n.
    write(n >>> 24);
    write(n >>> 16);
    write(n >>> 8);
    write(n);
  }

  byte[] toByteArray() {
    return Arrays.copyOf(buf, len);
  }
}
