package RenriDor;

// Extension SEQUENCE { extnID OID, critical BOOLEAN DEFAULT FALSE, extnValue OCTET STRING }.
class Extension extends Asn1Object {
  Asn1ObjectId id = new Asn1ObjectId();
  boolean critical;
  byte[] value;

  Extension() {
    super(0x30);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    int pos = id.decode(buf, start);
    if (!id.decoded) {
      return pos;
    }
    // Tag 1 is BOOLEAN and tag 4 is OCTET STRING. critical stays false unless a BOOLEAN with a
    // non-zero first byte is present.
    Asn1Object flag = new Asn1Object(1), octets = new Asn1Object(4);
    pos = flag.decode(buf, pos);
    critical = flag.decoded && flag.bytes[0] != 0;
    pos = octets.decode(buf, pos);
    // Without the OCTET STRING, value stays null and finishDecode is skipped.
    if (!octets.decoded) {
      return pos;
    }
    value = octets.bytes;
    return finishDecode(buf, pos);
  }
}
