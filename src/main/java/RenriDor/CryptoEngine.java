package RenriDor;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// RSA on the JCA. Mode 1 = PSS signatures and OAEP encryption; any other mode = PKCS#1 v1.5.
class CryptoEngine {
  /**
   * Null until setKey or generateKey(true); sign and the one-argument verify refuse to run without
   * it.
   */
  private CryptoKey key;
  private int keySize = 2048;
  /**
   * 1 selects PSS and OAEP; any other value, including the 0 that reset() restores, selects PKCS#1
   * v1.5.
   */
  private int mode = 0;
  /**
   * JCA digest name such as "SHA-256"; it is used as is for OAEP and PSS, and without the dash for
   * "SHA256withRSA".
   */
  private String hash = "SHA-256";

  /**
   * Only the hash is taken; key size, mode and key keep their values.
   */
  void configure(CryptoParams p) {
    hash = p.hash;
  }

  /**
   * Hash and key size survive a reset.
   */
  void reset() {
    key = null;
    mode = 0;
  }

  void setKey(CryptoKey key) { this.key = key; }
  CryptoKey getKey() { return key; }
  void setKeySize(int keySize) { this.keySize = keySize; }
  void setMode(int mode) { this.mode = mode; }

  /**
   * Uses the current keySize; with makeCurrent false the engine's key is left as it was.
   */
  CryptoKey generateKey(boolean makeCurrent) throws CryptoException {
    try {
      KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
      g.initialize(keySize);
      KeyPair pair = g.generateKeyPair();
      CryptoKey k = new CryptoKey(pair.getPublic(), pair.getPrivate());
      if (makeCurrent) {
        key = k;
      }
      return k;
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  byte[] sign(byte[] plain) throws CryptoException {
    if (key == null || key.privateKey == null) {
      throw new CryptoException("No private key to sign with.");
    }
    try {
      Signature s = signature();
      s.initSign(key.privateKey);
      s.update(plain);
      return s.sign();
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  boolean verify(byte[] sig, byte[] plain) throws CryptoException {
    if (key == null || key.publicKey == null) {
      throw new CryptoException("No public key to verify with.");
    }
    try {
      return verify(sig, key.publicKey, plain);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  byte[] encrypt(byte[] data, String key) throws CryptoException {
    try {
      // The key parameter here is the encoded public key text, not the field. With "SHA-256" the
      // transformation is "RSA/ECB/OAEPWithSHA-256AndMGF1Padding".
      Cipher c = Cipher.getInstance(mode == 1 ? "RSA/ECB/OAEPWith" + hash + "AndMGF1Padding" : "RSA/ECB/PKCS1Padding");
      c.init(Cipher.ENCRYPT_MODE, publicKey(key));
      return c.doFinal(data);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  boolean verify(byte[] sig, String key, byte[] data) throws CryptoException {
    try {
      return verify(sig, publicKey(key), data);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * With wrapmode false the raw signature is returned and kek is not touched.
   */
  byte[] signWrapped(byte[] plain, boolean wrapmode, byte[] kek) throws CryptoException {
    byte[] sig = sign(plain);
    try {
      return wrapmode ? keyWrap(Cipher.ENCRYPT_MODE, kek, sig) : sig;
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  /**
   * A value that fails to unwrap counts as a failed check, not an error.
   */
  boolean verifyWrapped(byte[] wrapped, byte[] plain, boolean wrapmode, byte[] kek) throws CryptoException {
    byte[] sig = wrapped;
    if (wrapmode) {
      try {
        sig = keyWrap(Cipher.DECRYPT_MODE, kek, wrapped);
      } catch (GeneralSecurityException e) {
        return false;
      }
    }
    return verify(sig, plain);
  }

  /**
   * Uses its own key and algorithm name, independent of mode and hash; the salt is signed ahead of
   * the data.
   */
  byte[] computeSignature(CryptoKey key, String signalgo, byte[] salt, byte[] encodedparams, byte[] dynamickey,
      byte[] deflationkey, byte[] datain) throws CryptoException {
    if (dynamickey != null || deflationkey != null) {
      throw new CryptoException("not supported");
    }
    try {
      Signature s = Signature.getInstance(signalgo);
      if (encodedparams != null) {
        AlgorithmParameters p = AlgorithmParameters.getInstance(signalgo);
        p.init(encodedparams);
        s.setParameter(p.getParameterSpec(AlgorithmParameterSpec.class));
      }
      s.initSign(key.privateKey);
      if (salt != null) {
        s.update(salt);
      }
      s.update(datain);
      return s.sign();
    } catch (GeneralSecurityException | IOException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  byte[] computeDigest(CryptoKey key, int digestlen, byte[] salt, byte[] encodedparams, byte[] datain)
      throws CryptoException {
    try {
      // digestlen is in bytes: 20 gives "SHA-1", 32 gives "SHA-256", 64 gives "SHA-512".
      MessageDigest md = MessageDigest.getInstance(digestlen == 20 ? "SHA-1" : "SHA-" + digestlen * 8);
      if (salt != null) {
        md.update(salt);
      }
      return md.digest(datain);
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  private Signature signature() throws GeneralSecurityException {
    if (mode != 1) {
      return Signature.getInstance(hash.replace("-", "") + "withRSA");
    }
    Signature s = Signature.getInstance("RSASSA-PSS");
    // Salt length equals the digest length, 32 bytes for SHA-256; trailer field 1 is the standard
    // one.
    int saltLength = MessageDigest.getInstance(hash).getDigestLength();
    s.setParameter(new PSSParameterSpec(hash, "MGF1", new MGF1ParameterSpec(hash), saltLength, 1));
    return s;
  }

  private boolean verify(byte[] sig, PublicKey pub, byte[] plain) throws GeneralSecurityException {
    Signature s = signature();
    s.initVerify(pub);
    s.update(plain);
    // A malformed signature reports false instead of throwing.
    try {
      return s.verify(sig);
    } catch (SignatureException e) {
      return false;
    }
  }

  // The key is Base64 of an X.509 SubjectPublicKeyInfo, with or without PEM armour.
  private static PublicKey publicKey(String key) throws GeneralSecurityException {
    // Strips the "-----BEGIN ...-----" and "-----END ...-----" lines and all whitespace, leaving
    // plain Base64 of the DER.
    byte[] der = Base64.getDecoder().decode(key.replaceAll("-----[^-]*-----|\\s", ""));
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
  }

  // RFC 3394 AES key wrap.
  private static byte[] keyWrap(int op, byte[] kek, byte[] data) throws GeneralSecurityException {
    // RFC 3394 wants input in 8-byte blocks, at least two of them, and an AES key of 16, 24 or 32
    // bytes; unwrap fails if the integrity check does not match.
    Cipher c = Cipher.getInstance("AES/KW/NoPadding");
    c.init(op, new SecretKeySpec(kek, "AES"));
    return c.doFinal(data);
  }
}
