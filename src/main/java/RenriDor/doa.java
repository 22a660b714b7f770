package RenriDor;

import java.io.ByteArrayOutputStream;

// A handshake data buffer.
class doa extends ByteArrayOutputStream {
  int d() { return size(); }
  void c() { reset(); }
  byte[] b() { return toByteArray(); }
}
