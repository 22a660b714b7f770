package RenriDor;

// The one body layout of the typed elements: a 4-byte length, then the data.
class Type0Element extends Element {
  byte[] data = new byte[0];

  @Override
  public void readFrom(ByteStream in) {
    data = in.readBytes(in.readLength());
  }

  @Override
  public void writeTo(ByteStream out) {
    // The length goes first so that readFrom knows how many bytes to read.
    out.writeLength(data.length);
    out.write(data);
  }
}
