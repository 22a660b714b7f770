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
public void writeExtensions(DerOutputStream baos)
    throws ChecksumException
  {
      DerOutputStream baos2 = new DerOutputStream();
      for (int i = 0; i < elements.size(); i++)
      {
        if(!(elements.get(i) instanceof Extension))
          throw new ChecksumException(222, "Type validation error in Extensions.");

        Extension ne = (Extension)elements.get(i);
          ne.encode(baos2);
      }
      baos2.wrap(tag);
      baos.write(baos2.toByteArray());
  }

  @Override
protected DerElement newElement()
  {
    return new Extension();
  }
}
