package RenriDor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

// The connection's log: writes "[item] message" lines up to its verbosity.
public class ConnectionLog {
  private Writer out;
  private Object lock;
  private int verbosity = 1;
  private boolean loggingEnabled = true;

  public ConnectionLog(Writer out, Object lock) {
    this.out = out;
    this.lock = lock;
  }

  public int getVerbosity() {
    return verbosity;
  }

  public void setVerbosity(int verbosity) {
    this.verbosity = verbosity;
  }

  public boolean isLoggingEnabled() {
    return loggingEnabled;
  }

  public void setLoggingEnabled(boolean loggingEnabled) {
    this.loggingEnabled = loggingEnabled;
  }

  /**
   * Returns message unchanged; subclasses may override it to hide parts.
   */
  protected String mask(String message) {
    return message;
  }

  public void log(int level, String message, String item) {
    // Levels above verbosity are dropped; at the default 1, only levels 1 and below are written.
    if (!loggingEnabled || level > verbosity || out == null) {
      return;
    }
    // Writers sharing the same lock object cannot interleave their lines.
    synchronized (lock) {
      try {
        out.write("[" + item + "] " + mask(message) + "\n");
        // Each line is flushed so the log is current if the process stops.
        out.flush();
      } catch (IOException e) {
        // log declares no checked exception, so the IOException is rethrown unchecked.
        throw new UncheckedIOException(e);
      }
    }
  }
}
