/*
 * Decodes an ASN.1 SEQUENCE made of an algorithm identifier followed by a bit string of key data.
 * The algorithm OID decides the key type: RSA and DSA key data is parsed into structured keys,
 * while EC, Ed25519/Ed448 and X25519/X448 keys are kept as raw bit strings. Any other OID raises
 * ChecksumException.
 */
package RenriDor;

class PublicKeyDecoder extends Asn1Object
{
	/**
	 * Despite its name, this holds the algorithm identifier; its id selects how the key bits are
	 * parsed.
	 */
	AlgorithmIdentifier subjectPublicKeyInfo = new AlgorithmIdentifier();
	Asn1BitString publicKeyBits = new Asn1BitString();
	/**
	 * Stays null until decodeContent gets past both child elements.
	 */
	Asn1Object publicKey = null;

	public PublicKeyDecoder()
	{
		super();
		// SEQUENCE tag
		tag = 48;
	}


	@Override
	public void encode(Asn1Writer outputSteam) throws ChecksumException
	{
		// The children are encoded in order, algorithm identifier first and then the key bits,
		// into a separate writer whose bytes are then copied to outputSteam.
		Asn1Writer content = new Asn1Writer();

		subjectPublicKeyInfo.encode(content);
		publicKeyBits.encode(content);

		content.writeTag(tag);
		outputSteam.write(content.toByteArray());
	}


	@Override
	protected int decodeContent(byte[] buffer, int start)
	{
		// If a child fails to decode, the position where decoding stopped is returned and
		// publicKey remains null.
		int position = subjectPublicKeyInfo.decode(buffer, start);
		if (!subjectPublicKeyInfo.decoded)
			return (position);

		position = publicKeyBits.decode(buffer, position);
		if (!publicKeyBits.decoded)
			return (position);

		// The first byte of the bit string is its unused-bits count and must be 0; for example, 5
		// decoded bytes yield 4 bytes of key data.
		byte[] decoded = publicKeyBits.bytes;

		// get rid of the leading 0 byte that indicates no unused bits in the
		// last byte
		if (decoded[0] != 0)
			throw new ChecksumException(225, "Unrecognized public key format.");
		byte[] keyData = new byte[decoded.length - 1];
		System.arraycopy(decoded, 1, keyData, 0, keyData.length);

		// RSA or RSASSA-PSS
		if (subjectPublicKeyInfo.algorithm.id.equals("1.2.840.113549.1.1.1") || subjectPublicKeyInfo.algorithm.id.equals("1.2.840.113549.1.1.10"))
		{
			publicKey = new RsaPublicKey();
			publicKey.decode(keyData, 0);
		}
		// DSA
		else if (subjectPublicKeyInfo.algorithm.id.equals("1.2.840.10040.4.1"))
		{
			publicKey = new DsaPublicKey();
			publicKey.decode(keyData, 0);
		}
		// EC public key
		else if (subjectPublicKeyInfo.algorithm.id.equals("1.2.840.10045.2.1"))
		{
			publicKey = new Asn1BitString(keyData);
		}
		// Ed25519 or Ed448
		else if (subjectPublicKeyInfo.algorithm.id.equals("1.3.101.112") || subjectPublicKeyInfo.algorithm.id.equals("1.3.101.113"))
		{
			publicKey = new Asn1BitString(keyData);
		}
		// X25519 or X448
		else if (subjectPublicKeyInfo.algorithm.id.equals("1.3.101.110") || subjectPublicKeyInfo.algorithm.id.equals("1.3.101.111"))
		{
			publicKey = new Asn1BitString(keyData);
		}
		else
			throw new ChecksumException(225, "Unrecognized public key format (algorithm: "+subjectPublicKeyInfo.algorithm.id+").");

		// position now points past both children.
		return (finishDecode(buffer, position));
	}
}
