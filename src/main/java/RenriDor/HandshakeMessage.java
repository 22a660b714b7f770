package RenriDor;

// A handshake message: the buffers HandshakeMessageBuffers copies in.
class HandshakeMessage {
  /**
   * Each buffer is null until a value is copied in.
   */
  byte[] sessionId, ticket, signature, certificate, keyExchange, finished, supplemental, extensions;
}
