package RenriDor;

// An incremental hash: init, then update any number of times, then finish.
public abstract class HashFunction {
  /**
   * In bytes; bitLength multiplies it by 8.
   */
  protected int hashSize;

  public abstract void init() throws CryptoException;

  protected abstract void update(byte[] b, int off, int len) throws CryptoException;

  protected abstract byte[] finish() throws CryptoException;

  /**
   * Public entry to init, so a hash can be reused after finish.
   */
  public void restart() throws CryptoException {
    init();
  }

  public void feed(byte[] b, int off, int len) throws CryptoException {
    update(b, off, len);
  }
}
