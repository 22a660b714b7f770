/*
 * Adapts java.security.MessageDigest to the HashFunction contract: the constructor fixes the
 * algorithm and an optional provider and calls init, update feeds bytes, and finish returns the
 * digest. Failures from the JCA are rethrown as CryptoException carrying only the original
 * message.
 */
package RenriDor;

import java.security.MessageDigest;

class DigestHash extends HashFunction {

	private String algorithm;
	private String provider = "";
	private MessageDigest digest = null;

	public DigestHash() {
	}

	public DigestHash(String algorithm, String provider) throws CryptoException {
		// An empty provider leaves the field as the empty string, which init takes to mean the
		// default provider lookup.
		if (!StringUtil.isEmpty(provider)) {
			this.provider = provider;
		}
		this.hashSize = CryptoUtil.hashSize(algorithm);
		this.algorithm = algorithm.toUpperCase();
		init();
	}

	@Override
	public void init() throws CryptoException {
		try {
			if (provider.length() == 0) {
				digest = MessageDigest.getInstance(algorithm);
			} else {
				digest = MessageDigest.getInstance(algorithm, provider);
			}
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		}
	}

	@Override
	protected void update(byte[] input, int offset, int length) throws CryptoException {
		try {
			digest.update(input, offset, length);
		} catch (Exception e) {
			throw new CryptoException(e.getMessage());
		}
	}

	@Override
	protected byte[] finish() throws CryptoException {
		// MessageDigest.digest also resets the digest, so the object can hash new input afterwards
		// without calling reset.
		return digest.digest();
	}

	public void reset() throws CryptoException {
		digest.reset();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		DigestHash h = new DigestHash();
		h.algorithm = algorithm;
		h.provider = provider;
		h.hashSize = CryptoUtil.hashSize(h.algorithm);
		// Cloning the MessageDigest copies its running state, so the copy can finish on its own.
		h.digest = (MessageDigest) this.digest.clone();
		return h;
	}
}
