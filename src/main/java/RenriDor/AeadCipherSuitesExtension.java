/*
 * Formats one signature subpacket as text, listing its preferred AEAD cipher suites or dumping the
 * body as hex when it cannot be read.
 */
package RenriDor;

/**
 * This class represents the preferred AEAD cipher suites extension
 */
class AeadCipherSuitesExtension extends SignatureSubpacket{

  /**
   * Inits the extension
   */
  public AeadCipherSuitesExtension() {
    super();
    init(39, 4, false);
    indent = 3;
  }


  @Override
  public String toString() {

    super.toString();


    byte[] b = getBody();
    int len = b.length;
    // The suites are read in pairs of bytes, so a body of odd length, such as 5 bytes, is shown as
    // invalid hex data instead.
    if (len % 2 != 0) {
      text.append("\r\n\t\t\tInvalid data: ");
      SubpacketText.appendHex(b, len, text);
    }
    else {
      text.append("\r\n\t\t\tPreferred AEAD cipher suites: ");
      text.append(SubpacketText.aeadCipherSuites(39, b));
    }

    return text.toString();
  }

}
