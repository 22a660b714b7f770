package RenriDor;

/**
 * This class represents the preferred AEAD cipher suites extension
 */
class AeadCipherSuitesExtension extends igb{

  /**
   * Inits the extension
   */
  public AeadCipherSuitesExtension() {
    super();
    a(39, 4, false);
    c = 3;
  }


  @Override
  public String toString() {

    super.toString();


    byte[] b = i();
    int len = b.length;
    if (len % 2 != 0) {
      a.append("\r\n\t\t\tInvalid data: ");
      teb.b(b, len, a);
    }
    else {
      a.append("\r\n\t\t\tPreferred AEAD cipher suites: ");
      a.append(teb.a(39, b));
    }

    return a.toString();
  }

}
