package RenriDor;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
  private CryptoUtil() {
  }

  /**
   * Names starting with "HMAC" in any case, such as "HmacSHA256", get a Mac; every other name gets
   * a digest.
   */
  public static HashFunction createHash(String alg) throws CryptoException {
    return alg.toUpperCase().startsWith("HMAC") ? new MacHash(alg) : new DigestHash(alg, "");
  }

  /**
   * Returns 0 for a name MessageDigest does not know, which includes HMAC names, rather than
   * throwing.
   */
  public static int hashSize(String alg) {
    try {
      return MessageDigest.getInstance(alg).getDigestLength();
    } catch (NoSuchAlgorithmException e) {
      return 0;
    }
  }

  public static int bitLength(HashFunction h) {
    return h.hashSize * 8;
  }

  public static byte[] doFinal(HashFunction h) throws CryptoException {
    return h.finish();
  }

  /**
   * Call this before the first update, because a Mac must be initialised first; init also discards
   * any bytes already fed.
   */
  public static void setKey(HashFunction h, byte[] key) throws CryptoException {
    if (!(h instanceof MacHash)) {
      throw new CryptoException("A key can only be set on an HMAC.");
    }
    Mac mac = ((MacHash) h).mac;
    try {
      // The JDK refuses empty keys; HMAC pads keys with zeros, so one zero byte is the same key.
      mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, mac.getAlgorithm()));
    } catch (GeneralSecurityException e) {
      throw new CryptoException(e.getMessage());
    }
  }

  private static final class MacHash extends HashFunction {
    final Mac mac;

    MacHash(String alg) throws CryptoException {
      try {
        mac = Mac.getInstance(alg);
      } catch (NoSuchAlgorithmException e) {
        throw new CryptoException(e.getMessage());
      }
      // In bytes, for example 32 for HmacSHA256.
      hashSize = mac.getMacLength();
    }

    @Override
    public void init() {
      mac.reset();
    }

    @Override
    protected void update(byte[] b, int off, int len) {
      mac.update(b, off, len);
    }

    @Override
    protected byte[] finish() {
      return mac.doFinal();
    }
  }
}
