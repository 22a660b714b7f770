package RenriDor;

// Rijndael encryption (FIPS-197 generalised to 16-32 byte blocks and keys); words are big-endian.
final class BlockCipherCore {
  private static final byte[] SBOX = new byte[256];

  static {
    // Walk GF(2^8) by powers of 3 and their inverses, then apply the affine map.
    int p = 1, q = 1;
    do {
      // p is multiplied by 3.
      p = (p ^ xtime(p)) & 0xFF;
      // These shifts and the 0x09 fold divide q by 3, so q stays the inverse of p.
      q ^= q << 1;
      q ^= q << 2;
      q ^= q << 4;
      q &= 0xFF;
      if ((q & 0x80) != 0) {
        q ^= 0x09;
      }
      // The affine map; with the 0x63 below it gives the S-box entry.
      int x = q ^ rotl8(q, 1) ^ rotl8(q, 2) ^ rotl8(q, 3) ^ rotl8(q, 4);
      SBOX[p] = (byte) (x ^ 0x63);
    } while (p != 1);
    // 0 has no inverse and the walk never reaches it, so its entry is set directly.
    SBOX[0] = 0x63;
  }

  private BlockCipherCore() {
  }

  /**
   * Key and block are 16 to 32 bytes in steps of 4; w and roundKeys must hold nb*(nr+1) words, at
   * most 120.
   */
  static int expandKey(byte[] key, int blockSize, int[] roundKeys, int[] w) {
    // Rounds are max(nk, nb)+6: a 16-byte key and block give 10 rounds and 44 words; a 32-byte key
    // gives 14 rounds.
    int nk = key.length / 4, nb = blockSize / 4, nr = Math.max(nk, nb) + 6, total = nb * (nr + 1);
    for (int i = 0; i < nk; i++) {
      w[i] = (key[4 * i] & 0xFF) << 24 | (key[4 * i + 1] & 0xFF) << 16 | (key[4 * i + 2] & 0xFF) << 8 | key[4 * i + 3] & 0xFF;
    }
    int rcon = 1;
    for (int i = nk; i < total; i++) {
      int t = w[i - 1];
      if (i % nk == 0) {
        t = subWord(Integer.rotateLeft(t, 8)) ^ rcon << 24;
        // rcon doubles in GF(2^8) for each group of nk words.
        rcon = xtime(rcon);
      } else if (nk > 6 && i % nk == 4) {
        t = subWord(t);
      }
      w[i] = w[i - nk] ^ t;
    }
    System.arraycopy(w, 0, roundKeys, 0, total);
    return nr;
  }

  /**
   * Encrypts block in place; rounds is the count that expandKey returned.
   */
  static void encryptBlock(byte[] block, int[] roundKeys, int rounds, int blockSize) {
    int nb = blockSize / 4;
    // Row shifts: 1,2,3 up to 24-byte blocks, 1,2,4 for 28 and 1,3,4 for 32.
    int[] shift = nb == 8 ? new int[] {0, 1, 3, 4} : nb == 7 ? new int[] {0, 1, 2, 4} : new int[] {0, 1, 2, 3};
    byte[] t = new byte[blockSize];
    addRoundKey(block, roundKeys, 0, nb);
    for (int round = 1; round <= rounds; round++) {
      // SubBytes and ShiftRows; byte 4c+r is row r of column c.
      for (int c = 0; c < nb; c++) {
        for (int r = 0; r < 4; r++) {
          t[4 * c + r] = SBOX[block[4 * ((c + shift[r]) % nb) + r] & 0xFF];
        }
      }
      // The last round has no MixColumns.
      if (round < rounds) {
        // MixColumns
        for (int c = 0; c < blockSize; c += 4) {
          // all is the column's XOR; each output is a ^ all ^ 2(a ^ next), the 2,3,1,1 matrix.
          int a0 = t[c] & 0xFF, a1 = t[c + 1] & 0xFF, a2 = t[c + 2] & 0xFF, a3 = t[c + 3] & 0xFF, all = a0 ^ a1 ^ a2 ^ a3;
          t[c] = (byte) (a0 ^ all ^ xtime(a0 ^ a1));
          t[c + 1] = (byte) (a1 ^ all ^ xtime(a1 ^ a2));
          t[c + 2] = (byte) (a2 ^ all ^ xtime(a2 ^ a3));
          t[c + 3] = (byte) (a3 ^ all ^ xtime(a3 ^ a0));
        }
      }
      // Working in t keeps ShiftRows from reading bytes already substituted.
      System.arraycopy(t, 0, block, 0, blockSize);
      addRoundKey(block, roundKeys, round * nb, nb);
    }
  }

  private static void addRoundKey(byte[] block, int[] roundKeys, int first, int nb) {
    for (int c = 0; c < nb; c++) {
      for (int r = 0; r < 4; r++) {
        // Row r takes bits 31-8r of the key word; the byte cast drops the rest.
        block[4 * c + r] ^= roundKeys[first + c] >>> (24 - 8 * r);
      }
    }
  }

  private static int subWord(int w) {
    int out = 0;
    for (int s = 24; s >= 0; s -= 8) {
      out |= (SBOX[w >>> s & 0xFF] & 0xFF) << s;
    }
    return out;
  }

  private static int xtime(int b) {
    // Doubles in GF(2^8), reducing by 0x11B.
    return (b << 1 ^ ((b & 0x80) != 0 ? 0x1B : 0)) & 0xFF;
  }

  private static int rotl8(int x, int n) {
    return (x << n | x >>> (8 - n)) & 0xFF;
  }
}
