package RenriDor;

/**
 * Hash name in JCA form; CryptoEngine.configure copies only this field.
 */
public class CryptoParams {
  String hash = "SHA-256";
}
