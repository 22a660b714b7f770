package RenriDor;

import java.util.ArrayList;
import java.util.List;

// A SEQUENCE OF the elements newElement() makes.
abstract class DerSequence extends Asn1Object {
  List<Asn1Object> elements = new ArrayList<>();

  protected abstract Asn1Object newElement();

  public abstract void writeExtensions(Asn1Writer out);

  @Override
  public void encode(Asn1Writer out) {
    writeExtensions(out);
  }

  @Override
  protected int decodeContent(byte[] buf, int start) {
    int pos = start;
    // Stops at the first element that fails to decode and returns its position without
    // finishDecode. Elements already read stay in the list.
    while (pos < contentEnd) {
      Asn1Object e = newElement();
      pos = e.decode(buf, pos);
      if (!e.decoded) {
        return pos;
      }
      elements.add(e);
    }
    return finishDecode(buf, pos);
  }
}
