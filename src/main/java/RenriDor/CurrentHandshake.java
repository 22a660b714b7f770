package RenriDor;

// Records the current handshake message.
final class CurrentHandshake {
  /**
   * Static, so it is shared by all callers and threads; each record replaces the previous message.
   */
  static HandshakeMessage message;

  private CurrentHandshake() {
  }

  static void record(HandshakeMessage m) {
    message = m;
  }
}
