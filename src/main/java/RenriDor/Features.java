package RenriDor;

// Feature switches, off unless the system property renridor.feature.<n> is "true".
public final class Features {
  private Features() {
  }

  public static boolean isEnabled(int n) {
    // Boolean.getBoolean accepts "true" in any case; an absent or other value gives false.
    return Boolean.getBoolean("renridor.feature." + n);
  }
}
