/*
 * Derives a key from a password by PBKDF2. The setters hold the hash name, salt, password,
 * iteration count and key length in bits, and derive feeds them to deriveKey with a hash built by
 * CryptoUtil.createHash. deriveKey splits the output into hash-sized blocks, deriveBlock fills
 * each block by chained keyed hashing and XOR, and the blocks are joined and cut to length. The
 * last result also stays in derivedKey.
 */
package RenriDor;

/**
 * 基于口令的KDF系列函数
 */
public class Pbkdf2KeyGenerator {

	/**
	 * Used in place of a null salt or password, so the array copies below always have a source.
	 */
	private static byte[] EMPTY = new byte[0];

	private String algorithm = "HMACSHA1";

	private byte[] salt = new byte[0];

	private byte[] password = new byte[0];

	private int iterations;

	/**
	 * Length in bits; deriveKey divides it by 8, so any remainder below a whole byte is dropped.
	 */
	private int keyLength;

	private byte[] derivedKey;

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public byte[] getSalt() {
		return salt;
	}

	public void setSalt(byte[] salt) {
		this.salt = salt;
	}

	public byte[] getPassword() {
		return password;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}

	public int getIterations() {
		return iterations;
	}

	public void setIterations(int iterations) {
		this.iterations = iterations;
	}

	public int getKeyLength() {
		return keyLength;
	}

	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}

	public byte[] derive() throws CryptoException {
		return deriveKey(CryptoUtil.createHash(getAlgorithm()), getSalt(), getPassword(), getIterations(), getKeyLength());
	}

	/**
	 * 算法描述参考RFC2898
	 * 
	 * DK = T1 || T2 ||  ... || Tdklen/hlen
	 * 
	 * ||表示字符串连接，Ti为第i块口令数据，计算方式如下：
	 * 
	 * Ti = F(Password, Salt, Iterations, i)
	 * 
	 * 其中i为块号，占4字节，块之间串接，然后截取前dklen的子串。
	 * 
	 * F(Password, Salt, Iterations, i)为计算块，是各个prf字符串的异或
	 * 
	 * F(Password, Salt, Iterations, i) = U1 \xor U2 \xor ... \xor Uc
	 * 
	 * 其中各个prf数据:
	 * 
	 * U1 = PRF(Password, Salt || INT (i)) 
	 * U2 = PRF(Password, U1)
	 * …
	 * Uc = PRF(Password, Uc-1)
	 * 
	 * @param prf  密码摘要算法
	 * @param salt  基于口令的KDF算法盐值
	 * @param password  基于口令的KDF算法口令
	 * @param iterations  基于口令的KDF算法迭代次数
	 * @param dkLen  生成密钥长度
	 * 
	 */
	public byte[] deriveKey(HashFunction prf, byte[] salt, byte[] password, int iterations, int dkLen)
			throws CryptoException {
		// Example: dkLen 256 with a 160-bit hash gives 32 key bytes and hlen 20, so two blocks (40
		// bytes) are computed and the first 32 kept.
		int keyLengthInBytes = dkLen / 8;
		int hlen = CryptoUtil.bitLength(prf) / 8;
		derivedKey = new byte[keyLengthInBytes];

		// The block counter is four bytes, which caps the output at (2^32 - 1) blocks of hlen
		// bytes.
		if (keyLengthInBytes > ((Math.pow(2.0, 32.0) - 1.0) * hlen)) {
			throw new ChecksumException(200, "derived key too long");
		}

		if (salt == null) {
			salt = EMPTY;
		}

		if (password == null) {
			password = EMPTY;
		}

		// 计算分块大小
		int blocksCount = blockCount(keyLengthInBytes, hlen);
		byte[] derived = new byte[blocksCount * hlen];
		int offset = 0;

		// 循环迭代计算结果
		for (int i = 0; i < blocksCount; i++) {
			deriveBlock(prf, salt, password, iterations, i, derived, offset);
			offset += hlen;
		}

		// 截取相应的KEY
		System.arraycopy(derived, 0, derivedKey, 0, keyLengthInBytes);
		return derivedKey;
	}

	private static void deriveBlock(HashFunction digest, byte[] salt, byte[] password, int iterations, int blockNumber,
			byte[] dest, int destPos) throws CryptoException {
		// Callers number blocks from 0, but the counter written into the hash input starts at 1.
		blockNumber++;
		int prfSize = CryptoUtil.bitLength(digest) / 8;

		// 辅助数据 强度前口令
		byte[] saltAndBlock = new byte[salt.length + 4];
		System.arraycopy(salt, 0, saltAndBlock, 0, salt.length);

		// 写入4字节的块号
		saltAndBlock[salt.length + 0] = (byte) ((blockNumber & 0xFF000000) >> 24);
		saltAndBlock[salt.length + 1] = (byte) ((blockNumber & 0x00FF0000) >> 16);
		saltAndBlock[salt.length + 2] = (byte) ((blockNumber & 0x0000FF00) >>  8);
		saltAndBlock[salt.length + 3] = (byte) ((blockNumber & 0x000000FF)      );

		byte[] xor = new byte[prfSize];

		// 通过循环迭代计算摘要
		for (int i = 0; i < iterations; i++) {
			
			// 计算KDK
			digest.restart();
			
			// Each round rekeys the hash with the password; the first round hashes salt plus
			// counter, later rounds hash the previous output.
			CryptoUtil.setKey(digest, password);
			
			digest.feed(saltAndBlock, 0, saltAndBlock.length);
			
			// The output replaces saltAndBlock, so it becomes the input of the next round.
			saltAndBlock = CryptoUtil.doFinal(digest);

			// 与xor(初值全零)异或
			xor(xor, saltAndBlock);
		}

		// With zero iterations the block stays all zeros.
		System.arraycopy(xor, 0, dest, destPos, xor.length);
	}

	/**
	 * 与xor异或
	 */
	private static void xor(byte[] xor, byte[] saltAndBlock) {
		// Combines xor.length bytes, which equals the hash output length.
		for (int i = 0; i < xor.length; i++) {
			xor[i] = (byte) (xor[i] ^ saltAndBlock[i]);
		}
	}

	/**
	 * 计算出需要分多少块
	 */
	private int blockCount(int length, int hLen) {
		// Ceiling division: 32 bytes with hLen 20 gives 1 + 1 = 2 blocks, while 40 bytes gives
		// exactly 2.
		return length / hLen + ((length % hLen) > 0 ? 1 : 0);
	}
}
