package RenriDor;

class Asn1BitString extends Asn1Object {
  Asn1BitString() {
    // Tag 3 is the universal BIT STRING tag.
    super(3);
  }

  /**
   * The array becomes the content as is, unused-bits count first.
   */
  Asn1BitString(byte[] bytes) {
    this();
    this.bytes = bytes;
  }
}
