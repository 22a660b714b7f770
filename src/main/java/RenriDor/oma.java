package RenriDor;

// Records the current handshake message.
final class oma {
  static y b;

  private oma() {
  }

  static void a(y m) {
    b = m;
  }
}
