package RenriDor;

/**
*  Encodes a sequence of extension elements.
*/
class ExtensionsSequence extends DerSequence
{
  public ExtensionsSequence()
  {
    tag = 0x30;
  }

  @Override
public void writeExtensions(Asn1Writer baos)
    throws ChecksumException
  {
      // Elements go to a scratch writer first, so a non-Extension element fails with error 222
      // before anything is written to baos.
      Asn1Writer baos2 = new Asn1Writer();
      for (int i = 0; i < elements.size(); i++)
      {
        if(!(elements.get(i) instanceof Extension))
          throw new ChecksumException(222, "Type validation error in Extensions.");

        Extension ne = (Extension)elements.get(i);
          ne.encode(baos2);
      }
      baos2.writeTag(tag);
      baos.write(baos2.toByteArray());
  }

  @Override
protected Asn1Object newElement()
  {
    return new Extension();
  }
}
