package RenriDor;

import java.security.PrivateKey;

// A certificate with its private key, when there is one.
public class Certificate {
  private java.security.cert.Certificate cert;
  private PrivateKey key;

  public Certificate(java.security.cert.Certificate cert, PrivateKey key) {
    this.cert = cert;
    this.key = key;
  }

  /**
   * False when built with a null key; CertificateStore then treats the sender certificate as
   * invalid.
   */
  public boolean hasPrivateKey() {
    return key != null;
  }
}
