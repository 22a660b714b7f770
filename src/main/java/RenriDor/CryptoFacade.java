package RenriDor;

public class CryptoFacade implements CryptoProvider {
	CryptoEngine ra = new CryptoEngine();

	public CryptoFacade() {
	}

	@Override
	public void setKey(CryptoKey key) throws CryptoException {
		ra = new CryptoEngine();
		ra.setKey(key);
	}

	@Override
	public void clearKey() {
		ra.getKey().destroy();
	}

	@Override
	public CryptoKey getKey() {
		return ra.getKey();
	}
	
	
	

	public CryptoKey generate(int size) throws CryptoException {
		ra.setKeySize(size);
		CryptoKey key = ra.generateKey(true);
		return key;
	}

	@Override
	public void setMode(int type) {
		ra.setMode(type);
	}

	@Override
	public byte[] sign(byte[] plain) throws CryptoException {
		return ra.sign(plain);
	}

	@Override
	public boolean verify(byte[] cipher, byte[] plain) throws CryptoException {
		return ra.verify(cipher, plain);
	}

	@Override
	public byte[] signWrapped(byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
		return ra.signWrapped(plain, wrapmode, key);
	}

	@Override
	public boolean verifyWrapped(byte[] wrappedkey, byte[] plain, boolean wrapmode, byte[] key) throws CryptoException {
		return ra.verifyWrapped(wrappedkey, plain, wrapmode, key);
	}
	

	

	@Override
	public byte[] computeDigest(CryptoKey key, int digestlen, byte[] salt, byte[] encodedparams, byte[] datain) throws CryptoException {
		return ra.computeDigest(key, digestlen, salt, encodedparams, datain);
	}

	@Override
	public byte[] computeSignature(CryptoKey key, String signalgo, byte[] salt, byte[] encodedparams, byte[] dynamickey, byte[] deflationkey,
			byte[] datain) throws CryptoException {
		return ra.computeSignature(key, signalgo, salt, encodedparams, dynamickey, deflationkey, datain);
	}
}
