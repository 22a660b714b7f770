package RenriDor;

import java.util.Locale;

public final class AlgorithmNames {
  // "SHA256" -> "sha-256"
  public static String normalize(String s) {
    // Null gives an empty string; only a whole "sha" plus digits name gains the hyphen.
    return s == null ? "" : s.trim().toLowerCase(Locale.ROOT).replaceFirst("^sha(\\d+)$", "sha-$1");
  }
}
