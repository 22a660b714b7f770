package RenriDor;

import java.math.BigInteger;

// RSAPublicKey SEQUENCE { modulus INTEGER, publicExponent INTEGER }.
class RsaPublicKey extends Asn1Object {
  BigInteger modulus, publicExponent;

  RsaPublicKey() {
    super(0x30);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    Asn1Object n = new Asn1Object(2), e = new Asn1Object(2);
    // e starts where n ended; if either fails, the position is returned and modulus and
    // publicExponent stay null.
    int pos = e.decode(buf, n.decode(buf, start));
    if (!n.decoded || !e.decoded) {
      return pos;
    }
    modulus = new BigInteger(n.bytes);
    publicExponent = new BigInteger(e.bytes);
    return finishDecode(buf, pos);
  }
}
