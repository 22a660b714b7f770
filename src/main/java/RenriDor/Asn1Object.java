package RenriDor;

import java.util.Arrays;

// One DER TLV with its content in bytes; subclasses read the content in decodeContent.
class Asn1Object {
  int tag;
  boolean decoded;
  byte[] bytes = new byte[0];
  int contentEnd;

  Asn1Object() {
  }

  Asn1Object(int tag) {
    this.tag = tag;
  }

  // Returns the position after the element, or start when the tag or length does not fit.
  public int decode(byte[] buf, int start) {
    decoded = false;
    // Both the tag and the first length byte must be in the buffer.
    if (start + 1 >= buf.length || (buf[start] & 0xFF) != tag) {
      return start;
    }
    int pos = start + 2;
    long len = buf[start + 1] & 0xFF;
    if (len >= 0x80) {
      // Long form: the low bits count the length bytes, so 82 01 00 is 256.
      int n = (int) len - 0x80;
      // Rejects the indefinite form (n == 0) and lengths over four bytes.
      if (n == 0 || n > 4 || pos + n > buf.length) {
        return start;
      }
      for (len = 0; n > 0; n--) {
        len = len << 8 | buf[pos++] & 0xFF;
      }
    }
    // len is a long, so this sum cannot overflow.
    if (pos + len > buf.length) {
      return start;
    }
    contentEnd = pos + (int) len;
    bytes = Arrays.copyOfRange(buf, pos, contentEnd);
    return decodeContent(buf, pos);
  }

  protected int decodeContent(byte[] buf, int start) {
    return finishDecode(buf, contentEnd);
  }

  protected int finishDecode(byte[] buf, int pos) {
    // True only when the content was read exactly to its end.
    decoded = pos == contentEnd;
    return pos;
  }

  public void encode(Asn1Writer out) {
    Asn1Writer w = new Asn1Writer();
    w.write(bytes);
    w.writeTag(tag);
    out.write(w.toByteArray());
  }
}
