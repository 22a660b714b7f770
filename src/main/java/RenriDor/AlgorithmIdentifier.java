package RenriDor;

// AlgorithmIdentifier SEQUENCE; the parameters stay undecoded in bytes.
class AlgorithmIdentifier extends Asn1Object {
  Asn1ObjectId algorithm = new Asn1ObjectId();

  AlgorithmIdentifier() {
    super(0x30);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    int pos = algorithm.decode(buf, start);
    // A decoded OID skips the parameters to contentEnd; otherwise decoded stays false.
    return algorithm.decoded ? finishDecode(buf, contentEnd) : pos;
  }
}
