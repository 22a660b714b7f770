package RenriDor;

import java.util.Arrays;

// CTR mode: the subclass encrypts the counter block in place; the result is XORed over the data.
abstract class StreamCipherBase {
  protected byte[] block;
  protected boolean keyReady, ivReady;
  private final byte[] counter;
  private final int counterSize;
  private int used;

  StreamCipherBase(byte[] iv, int ivSize, int blockSize, int nonceSize, int counterSize, int flags) {
    block = new byte[blockSize];
    // The IV fills the start of the counter block: a short IV is padded with zeros, and a long one
    // is cut to the block size.
    counter = Arrays.copyOf(iv, blockSize);
    this.counterSize = counterSize;
    // Starting out used up makes the first byte produce a key block.
    used = blockSize;
  }

  protected abstract void nextBlock() throws Exception;

  public byte[] encrypt(byte[] data) throws Exception {
    if (!keyReady || !ivReady) {
      throw new IllegalStateException("The key and IV must be set.");
    }
    byte[] out = new byte[data.length];
    for (int i = 0; i < data.length; i++) {
      // The position carries over between calls, so data may be split at any byte.
      if (used == block.length) {
        System.arraycopy(counter, 0, block, 0, block.length);
        nextBlock();
        // Big-endian increment; the carry stays inside the counter bytes.
        for (int j = counter.length - 1; j >= counter.length - counterSize; j--) {
          if (++counter[j] != 0) {
            break;
          }
        }
        used = 0;
      }
      out[i] = (byte) (data[i] ^ block[used++]);
    }
    return out;
  }

  public byte[] decrypt(byte[] data) throws Exception {
    // XOR undoes itself, but the counter keeps running, so decrypting from the start needs a fresh
    // instance.
    return encrypt(data);
  }
}
