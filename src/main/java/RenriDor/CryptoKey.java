package RenriDor;

import java.security.PrivateKey;
import java.security.PublicKey;

// An RSA key pair; the private half may be missing.
public class CryptoKey {
  PublicKey publicKey;
  PrivateKey privateKey;

  public CryptoKey(PublicKey publicKey, PrivateKey privateKey) {
    this.publicKey = publicKey;
    this.privateKey = privateKey;
  }

  /**
   * Clears only the references held here.
   */
  public void destroy() {
    publicKey = null;
    privateKey = null;
  }
}
