package RenriDor;

// OBJECT IDENTIFIER as a dotted string.
class Asn1ObjectId extends Asn1Object {
  String id;

  Asn1ObjectId() {
    super(6);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    StringBuilder s = new StringBuilder();
    long v = 0;
    for (byte b : bytes) {
      // Base-128 arcs; a set top bit means more bytes follow.
      v = v << 7 | b & 0x7F;
      if (b >= 0) {
        if (s.length() == 0) {
          // The first value packs two arcs as 40*X+Y with X at most 2; 0x2A gives 1.2.
          long first = Math.min(v / 40, 2);
          s.append(first).append('.').append(v - 40 * first);
        } else {
          s.append('.').append(v);
        }
        v = 0;
      }
    }
    id = s.toString();
    return super.decodeContent(buf, start);
  }
}
