package RenriDor;

// A handshake message: the buffers HandshakeMessageBuffers copies in.
class y {
  byte[] a, b, c, d, e, f, g, h;
}
