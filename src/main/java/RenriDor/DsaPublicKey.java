package RenriDor;

import java.math.BigInteger;

// DSA public key: the INTEGER y.
class DsaPublicKey extends Asn1Object {
  BigInteger value;

  DsaPublicKey() {
    super(2);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    // Read as big-endian two's complement, so a leading zero byte keeps y positive.
    value = new BigInteger(bytes);
    return super.decodeContent(buf, start);
  }
}
