package RenriDor;

import java.util.StringJoiner;

// Text helpers for OpenPGP subpacket dumps (RFC 9580 algorithm ids).
final class SubpacketText {
  private static final String[] CIPHERS = {null, "IDEA", "TripleDES", "CAST5", "Blowfish", null, null, "AES-128",
      "AES-192", "AES-256", "Twofish", "Camellia-128", "Camellia-192", "Camellia-256"};
  private static final String[] MODES = {null, "EAX", "OCB", "GCM"};

  private SubpacketText() {
  }

  // Octet pairs (cipher, AEAD mode) as "cipher/mode", joined by ", ".
  static String aeadCipherSuites(int type, byte[] p) {
    StringJoiner out = new StringJoiner(", ");
    // A trailing odd octet is ignored.
    for (int i = 0; i + 1 < p.length; i += 2) {
      // & 0xFF reads each octet as 0..255.
      out.add(name(CIPHERS, p[i] & 0xFF) + "/" + name(MODES, p[i + 1] & 0xFF));
    }
    return out.toString();
  }

  static void appendHex(byte[] d, int len, StringBuilder out) {
    // len must not exceed d.length.
    for (int i = 0; i < len; i++) {
      out.append(String.format("%02X", d[i]));
    }
  }

  private static String name(String[] names, int id) {
    // Unknown or unassigned ids print as their number.
    return id < names.length && names[id] != null ? names[id] : String.valueOf(id);
  }
}
