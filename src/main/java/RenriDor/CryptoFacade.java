/*
 * Exposes the CryptoProvider operations by delegating every call to the one CryptoEngine held in
 * the engine field. Key material, key size and mode all live in that engine, so the order of calls
 * matters. setKey replaces the engine with a fresh one, which drops any mode or key size set
 * earlier, so setMode should follow setKey.
 */
package RenriDor;

public class CryptoFacade implements CryptoProvider {
	CryptoEngine engine = new CryptoEngine();

	public CryptoFacade() {
	}

	@Override
	public void setKey(CryptoKey key) throws CryptoException {
		// A new engine is created so nothing from the previous key survives; this also discards
		// the mode chosen on the old engine.
		engine = new CryptoEngine();
		engine.setKey(key);
	}

	@Override
	public void clearKey() {
		// Destroys the key object the engine holds; the engine itself stays in place.
		engine.getKey().destroy();
	}

	@Override
	public CryptoKey getKey() {
		return engine.getKey();
	}
	
	
	

	public CryptoKey generate(int size) throws CryptoException {
		// The size is stored on the current engine before generation, so it applies to this key
		// and stays set for later calls on this engine.
		engine.setKeySize(size);
		return engine.generateKey(true);
	}

	@Override
	public void setMode(int type) {
		engine.setMode(type);
	}

	@Override
	public byte[] sign(byte[] plain) throws CryptoException {
		return engine.sign(plain);
	}

	@Override
	public boolean verify(byte[] cipher, byte[] plain) throws CryptoException {
		return engine.verify(cipher, plain);
	}

	@Override
	public byte[] signWrapped(byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
		return engine.signWrapped(plain, wrapmode, key);
	}

	@Override
	public boolean verifyWrapped(byte[] wrappedkey, byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
		return engine.verifyWrapped(wrappedkey, plain, wrapmode, key);
	}
	

	

	@Override
	public byte[] computeDigest(CryptoKey key, int digestlen, byte[] salt, byte[] encodedparams, byte[] datain) throws CryptoException {
		return engine.computeDigest(key, digestlen, salt, encodedparams, datain);
	}

	@Override
	public byte[] computeSignature(CryptoKey key, String signalgo, byte[] salt, byte[] encodedparams, byte[] dynamickey, byte[] deflationkey,
			byte[] datain) throws CryptoException {
		return engine.computeSignature(key, signalgo, salt, encodedparams, dynamickey, deflationkey, datain);
	}
}
