package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Base64;
import java.util.HexFormat;
import javax.crypto.Cipher;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CryptoTest {
  private static final HexFormat HEX = HexFormat.of();
  /**
   * ASCII only, so the platform default charset gives the same bytes.
   */
  private static final byte[] M = "message".getBytes();
  /**
   * Generated once and shared, because 2048-bit RSA generation is slow.
   */
  private static CryptoKey key;

  @BeforeAll
  static void makeKey() throws Exception {
    key = new CryptoFacade().generate(2048);
  }

  /**
   * bits is the derived key length, so 160 bits prints as 40 hex characters.
   */
  private static String pbkdf2(String alg, int iterations, int bits) throws Exception {
    Pbkdf2KeyGenerator g = new Pbkdf2KeyGenerator();
    g.setAlgorithm(alg);
    g.setPassword("password".getBytes());
    g.setSalt("salt".getBytes());
    g.setIterations(iterations);
    g.setKeyLength(bits);
    return HEX.formatHex(g.derive());
  }

  @Test
  void pbkdf2MatchesRfc6070() throws Exception {
    // These are fixed test vectors for password "password" and salt "salt".
    assertEquals("4b007901b765489abead49d926f721d065a429c1", pbkdf2("HMACSHA1", 4096, 160));
    assertEquals("0c60c80f961f0e71f3a9b524af6012062fe037a6", pbkdf2("HMACSHA1", 1, 160));
    assertEquals("120fb6cffcf8b32c43e7225256c4f837a86548c92ccc35480805987cb70be17b", pbkdf2("HMACSHA256", 1, 256));
  }

  @Test
  void digestIsIncrementalAndClonable() throws Exception {
    HashFunction h = CryptoUtil.createHash("SHA-256");
    h.feed("abc".getBytes(), 0, 3);
    // Cloned after feeding: both digests match, so clone copies the running state.
    HashFunction copy = (HashFunction) ((DigestHash) h).clone();
    String abc = "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";
    assertEquals(abc, HEX.formatHex(CryptoUtil.doFinal(h)));
    assertEquals(abc, HEX.formatHex(CryptoUtil.doFinal(copy)));
    assertEquals(256, CryptoUtil.bitLength(h));
    // JCA algorithm names ignore case, so "sha-1" works.
    HashFunction sha1 = new DigestHash("sha-1", null);
    sha1.feed("abc".getBytes(), 0, 3);
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", HEX.formatHex(CryptoUtil.doFinal(sha1)));
  }

  @Test
  void rsaSignsVerifiesWrapsAndDigests() throws Exception {
    CryptoFacade f = new CryptoFacade();
    CryptoKey k = f.generate(2048);
    // generate also installs the new key, since sign works without setKey.
    byte[] s = f.sign(M);
    assertTrue(f.verify(s, M));
    assertFalse(f.verify(s, "massage".getBytes()));
    // The JDK's SHA256withRSA accepts it, so the default mode is PKCS #1 v1.5 with SHA-256.
    Signature jdk = Signature.getInstance("SHA256withRSA");
    jdk.initVerify(k.publicKey);
    jdk.update(M);
    assertTrue(jdk.verify(s));

    f.setMode(1);
    assertTrue(f.verify(f.sign(M), M));
    byte[] wrapped = f.signWrapped(M, true, new byte[16]);
    // 264 is 8 bytes more than a 256-byte 2048-bit signature.
    assertEquals(264, wrapped.length);
    assertTrue(f.verifyWrapped(wrapped, M, true, new byte[16]));

    PSSParameterSpec spec = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
    AlgorithmParameters p = AlgorithmParameters.getInstance("RSASSA-PSS");
    p.init(spec);
    // The PSS parameters travel DER-encoded, as from getEncoded.
    byte[] pss = f.computeSignature(k, "RSASSA-PSS", null, p.getEncoded(), null, null, M);
    jdk = Signature.getInstance("RSASSA-PSS");
    jdk.setParameter(spec);
    jdk.initVerify(k.publicKey);
    jdk.update(M);
    assertTrue(jdk.verify(pss));
    // The parts are hashed in order and the null part is skipped: "ab" plus "c" gives the digest
    // of "abc".
    assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("abc".getBytes()),
        f.computeDigest(k, 32, "ab".getBytes(), null, "c".getBytes()));
  }

  @Test
  void rsaWithBase64PublicKey() throws Exception {
    CryptoFacade f = new CryptoFacade();
    f.setKey(key);
    String b64Pub = Base64.getEncoder().encodeToString(key.publicKey.getEncoded());
    CryptoAdapter a = new CryptoAdapter();
    a.init(new CryptoParams());
    assertTrue(a.verify(M, f.sign(M), b64Pub));
    // encrypt with 0 gives PKCS #1 padding and with 1 gives OAEP with SHA-256, as the matching
    // decryptions show.
    assertArrayEquals(M, rsaDecrypt("RSA/ECB/PKCS1Padding", a.encrypt(M, b64Pub, 0)));
    assertArrayEquals(M, rsaDecrypt("RSA/ECB/OAEPWithSHA-256AndMGF1Padding", a.encrypt(M, b64Pub, 1)));
  }

  private static byte[] rsaDecrypt(String transformation, byte[] data) throws Exception {
    Cipher c = Cipher.getInstance(transformation);
    c.init(Cipher.DECRYPT_MODE, key.privateKey);
    return c.doFinal(data);
  }

  @Test
  void ctrOverRijndaelMatchesPublishedVectors() throws Exception {
    byte[] k = HEX.parseHex("2b7e151628aed2a6abf7158809cf4f3c");
    byte[] iv = HEX.parseHex("f0f1f2f3f4f5f6f7f8f9fafbfcfdfeff");
    byte[] plain = HEX.parseHex("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
        + "30c81c46a35ce411e5fbc1191a0a52eff69f2445df4f9b17ad2b417be66c3710");
    CtrStreamCipher c = new CtrStreamCipher(k, iv, 8, 8, 16, 0);
    // Encrypting 7 bytes and then 57 must match a single pass, so the keystream position carries
    // over between calls, even mid-block.
    String cipher = HEX.formatHex(c.encrypt(java.util.Arrays.copyOf(plain, 7)))
        + HEX.formatHex(c.encrypt(java.util.Arrays.copyOfRange(plain, 7, 64)));
    assertEquals("874d6191b620e3261bef6864990db6ce9806f66b7970fdff8617187bb9fffdff"
        + "5ae4df3edbd5d35e5b4f09020db03eab1e031dda2fbe03d1792170a0f3009cee", cipher);
    // Decryption needs a fresh instance, because the first one's counter has moved on.
    assertArrayEquals(plain, new CtrStreamCipher(k, iv, 8, 8, 16, 0).decrypt(HEX.parseHex(cipher)));

    byte[] iv32 = HEX.parseHex("3243f6a8885a308d313198a2e03707344a4093822299f31d0082efa98ec4e6c8");
    assertEquals("7d15479076b69a46ffb3b3beae97ad8313f622f67fedb487de9f06b9ed9c8f19",
        HEX.formatHex(new CtrStreamCipher(k, iv32, 16, 16, 32, 0).encrypt(new byte[32])));
  }

  @Test
  void decodesAndEncodesSubjectPublicKeyInfo() throws Exception {
    PublicKeyDecoder d = decodeKey(key.publicKey);
    assertTrue(d.decoded);
    // The rsaEncryption object identifier.
    assertEquals("1.2.840.113549.1.1.1", d.subjectPublicKeyInfo.algorithm.id);
    assertEquals(((RSAPublicKey) key.publicKey).getModulus(), ((RsaPublicKey) d.publicKey).modulus);

    PublicKey dsa = KeyPairGenerator.getInstance("DSA").generateKeyPair().getPublic();
    assertEquals(((DSAPublicKey) dsa).getY(), ((DsaPublicKey) decodeKey(dsa).publicKey).value);
    for (String alg : new String[] {"EC", "Ed25519", "X25519"}) {
      // Key types without a dedicated class keep the key as a raw bit string.
      assertInstanceOf(Asn1BitString.class, decodeKey(KeyPairGenerator.getInstance(alg).generateKeyPair().getPublic()).publicKey);
    }
  }

  // Decodes the key's X.509 encoding and checks that encode gives the same bytes back.
  private static PublicKeyDecoder decodeKey(PublicKey pk) {
    PublicKeyDecoder d = new PublicKeyDecoder();
    d.decode(pk.getEncoded(), 0);
    Asn1Writer w = new Asn1Writer();
    d.encode(w);
    assertArrayEquals(pk.getEncoded(), w.toByteArray());
    return d;
  }

  @Test
  void decodesAndEncodesExtensions() {
    byte[] der = HEX.parseHex("302130120603551d130101ff040830060101ff020100300b0603551d0f040403020106");
    ExtensionsSequence s = new ExtensionsSequence();
    s.decode(der, 0);
    assertTrue(s.decoded);
    Extension basic = (Extension) s.elements.get(0), usage = (Extension) s.elements.get(1);
    assertEquals(2, s.elements.size());
    assertEquals("2.5.29.19", basic.id.id);
    // The first extension is critical and the second is not; writing them back must give the same
    // bytes.
    assertTrue(basic.critical);
    assertEquals("2.5.29.15", usage.id.id);
    assertFalse(usage.critical);
    Asn1Writer w = new Asn1Writer();
    s.writeExtensions(w);
    assertArrayEquals(der, w.toByteArray());
  }

  @Test
  void aeadSubpacketText() {
    AeadCipherSuitesExtension e = new AeadCipherSuitesExtension();
    e.setBody(new byte[] {9, 2, 7, 3});
    String text = e.toString();
    assertTrue(text.startsWith("\t\tSubpacket type 39, length 4"), text);
    // Four body bytes give two cipher suites, one per pair of bytes.
    assertTrue(text.contains("Preferred AEAD cipher suites: AES-256/OCB, AES-128/GCM"), text);
    e.setBody(new byte[] {9, 2, 7});
    // Three bytes cannot form whole pairs, so the body is shown as invalid hex.
    assertTrue(e.toString().contains("Invalid data: 090207"));
    // A fresh subpacket reports type 0 and length 0.
    assertEquals("Subpacket type 0, length 0", new SignatureSubpacket().toString());
  }

  @Test
  void emptyHandshakeBuffersCopyNothing() throws Exception {
    HandshakeMessageBuffers h = new HandshakeMessageBuffers();
    assertTrue(h.isEmpty());
    assertEquals(0, h.getSessionIdBytes().length + h.getTicketBytes().length + h.getCertificateBytes().length
        + h.getSignatureBytes().length + h.getKeyExchangeBytes().length + h.getFinishedBytes().length
        + h.getSupplementalBytes().length + h.getExtensionBytes().length);
    HandshakeMessage m = new HandshakeMessage();
    // Empty buffers leave every field null.
    h.copyInto(m);
    for (byte[] field : new byte[][] {m.sessionId, m.ticket, m.signature, m.certificate, m.keyExchange, m.finished,
        m.supplemental, m.extensions}) {
      assertNull(field);
    }
    // copyInto also sets the static CurrentHandshake.message, which every test using it shares.
    assertSame(m, CurrentHandshake.message);
    h.setMessageLength(5);
    assertEquals(5, h.getMessageLength());
    // clone returns a separate object.
    assertNotSame(h, h.clone());
  }

  @Test
  void crcStreamClosesQuietlyOnTheRightChecksum() throws Exception {
    // The checksum is checked at close, and the expected value here matches the data.
    ChecksumInputStream in = new ChecksumInputStream(new ByteArrayInputStream("123456789".getBytes()), 0xCBF43926, true);
    assertArrayEquals("123456789".getBytes(), in.readAllBytes());
    in.close();
  }

  @Test
  void tamperedSignatureOrWrongKekFailsVerification() throws Exception {
    CryptoFacade f = new CryptoFacade();
    f.setKey(key);
    byte[] s = f.sign(M);
    // Flipping one bit in the middle must break verification.
    s[s.length / 2] ^= 1;
    assertFalse(f.verify(s, M));
    String b64Pub = Base64.getEncoder().encodeToString(key.publicKey.getEncoded());
    assertFalse(new CryptoAdapter().verify(M, s, b64Pub));
    byte[] wrapped = f.signWrapped(M, true, new byte[16]);
    byte[] otherKek = new byte[16];
    otherKek[0] = 1;
    // A different key-encryption key must fail, not just the tampered signature.
    assertFalse(f.verifyWrapped(wrapped, M, true, otherKek));
  }

  @Test
  void refusedRsaOperationsThrowCryptoException() throws Exception {
    CryptoFacade f = new CryptoFacade();
    // A new CryptoKey built from the same public and private parts.
    f.setKey(new CryptoKey(key.publicKey, key.privateKey));
    // Refusals surface as CryptoException.
    assertThrows(CryptoException.class, () -> f.computeSignature(key, "RSASSA-PSS", null, null, new byte[1], null, M));
    assertThrows(CryptoException.class, () -> f.computeDigest(key, 7, null, null, M));
    f.clearKey();
    // After clearKey, signing throws.
    assertThrows(CryptoException.class, () -> f.sign(M));
  }

  @Test
  void malformedInputThrowsChecksumExceptionWithItsCode() throws Exception {
    PublicKeyDecoder d = new PublicKeyDecoder();
    assertEquals(225, assertThrows(ChecksumException.class,
        () -> d.decode(HEX.parseHex("300d300706052b0e03021a0302000a"), 0)).getCode());

    ExtensionsSequence s = new ExtensionsSequence();
    s.elements.add(new Asn1BitString());
    assertEquals(222, assertThrows(ChecksumException.class, () -> s.writeExtensions(new Asn1Writer())).getCode());

    ChecksumInputStream in = new ChecksumInputStream(new ByteArrayInputStream("123456789".getBytes()), 0x12345678, true);
    in.readAllBytes();
    // A wrong checksum is only reported at close, not while reading.
    ChecksumException e = assertThrows(ChecksumException.class, in::close);
    assertEquals(127, e.getCode());
    assertEquals("The CRC checksum is incorrect.", e.getMessage());
    in = new ChecksumInputStream(new ByteArrayInputStream("123456789".getBytes()), 0x12345678, false);
    // The flag is false here, so the same wrong checksum lets close return quietly.
    in.readAllBytes();
    in.close();
  }
}
