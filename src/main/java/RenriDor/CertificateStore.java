package RenriDor;

import java.util.Vector;

// Certificates and the signature (digest) algorithm of RnifSettings.
public class CertificateStore {
  private String digestAlgorithm = "";
  private boolean enabled;
  private boolean verifyCertificates;
  private String signingKeyAlias = "";
  private Certificate signingKey;
  private Certificate encryptionCertificate;
  /**
   * reset clears this same instance, so anyone holding the returned Vector sees it empty.
   */
  private Vector signingCertificates = new Vector();

  public CertificateStore(Object owner, Object parent) {
  }

  // SignatureAlgorithm: set through setDigestAlgorithm, read through getSenderCertName.
  public void setDigestAlgorithm(String a) { digestAlgorithm = a; }
  public String getSenderCertName() { return digestAlgorithm; }

  public void setEnabled(boolean e) { enabled = e; }
  public void setVerifyCertificates(boolean v) { verifyCertificates = v; }
  public void setSigningKeyAlias(String a) { signingKeyAlias = a; }
  public void setSigningKey(Certificate k) { signingKey = k; }
  public void setEncryptionCertificate(Certificate c) { encryptionCertificate = c; }
  public Vector getSigningCertificates() { return signingCertificates; }

  public boolean isSenderCertValid() {
    // Valid only when a signing key is set and it carries a private key.
    return signingKey != null && signingKey.hasPrivateKey();
  }

  /**
   * Clears only the key material; digestAlgorithm, enabled and verifyCertificates keep their
   * values.
   */
  public void reset() {
    signingKeyAlias = "";
    signingCertificates.clear();
    signingKey = null;
    encryptionCertificate = null;
  }
}
