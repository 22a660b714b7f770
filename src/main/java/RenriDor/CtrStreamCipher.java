package RenriDor;

class CtrStreamCipher extends StreamCipherBase {

	private int roundKeys[] = new int[120];

	private int blockSize = 16;

	private int rounds = 10;

	CtrStreamCipher(byte key[], byte iv[], int nonceSize, int counterSize, int blockSize, int flags) {
		super(iv, blockSize, blockSize, nonceSize, counterSize, flags);

		this.blockSize = blockSize;

		int[] w = new int[120];
		// expandKey fills roundKeys and returns the round count that nextBlock must pass back
		// unchanged.
		rounds = BlockCipherCore.expandKey(key, blockSize, roundKeys, w);

		// Key and IV both arrive in the constructor, so the cipher is ready as soon as it is
		// built.
		keyReady = true;
		ivReady = true;
	}

	@Override
	protected void nextBlock() throws Exception {
		BlockCipherCore.encryptBlock(block, roundKeys, rounds, blockSize);
	}
}
