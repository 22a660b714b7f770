package RenriDor;

// The operations of CryptoFacade and CryptoAdapter; each implements its own share.
public interface CryptoProvider {
  /**
   * Every operation throws UnsupportedOperationException unless the implementing class overrides
   * it. Callers must therefore know which share a given provider covers.
   */
  default void setKey(CryptoKey key) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default void clearKey() {
    throw new UnsupportedOperationException();
  }

  default CryptoKey getKey() {
    throw new UnsupportedOperationException();
  }

  default void setMode(int type) {
    throw new UnsupportedOperationException();
  }

  default byte[] sign(byte[] plain) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns false for a signature that does not match.
   */
  default boolean verify(byte[] cipher, byte[] plain) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default byte[] signWrapped(byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default boolean verifyWrapped(byte[] wrappedkey, byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default byte[] computeDigest(CryptoKey key, int digestlen, byte[] salt, byte[] encodedparams, byte[] datain)
      throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default byte[] computeSignature(CryptoKey key, String signalgo, byte[] salt, byte[] encodedparams, byte[] dynamickey,
      byte[] deflationkey, byte[] datain) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default void init(CryptoParams params) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  default CryptoParams getParameters() {
    throw new UnsupportedOperationException();
  }

  default void reset() {
    throw new UnsupportedOperationException();
  }

  /**
   * mode follows CryptoEngine: 1 selects OAEP and anything else PKCS#1 v1.5.
   */
  default byte[] encrypt(byte[] data, String key, int mode) throws CryptoException {
    throw new UnsupportedOperationException();
  }

  /**
   * Here the data comes before the signature, the reverse of CryptoEngine.verify(sig, key, data).
   */
  default boolean verify(byte[] data, byte[] signature, String key) throws CryptoException {
    throw new UnsupportedOperationException();
  }
}
