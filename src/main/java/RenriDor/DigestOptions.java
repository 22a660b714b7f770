package RenriDor;

/**
 * Holds an enabled flag; reset() leaves that flag unchanged.
 */
public class DigestOptions {
  private boolean enabled;

  public DigestOptions(Object parent) {
  }

  public void setEnabled(boolean e) { enabled = e; }

  public void reset() {
  }
}
