package RenriDor;

public interface Attachment {
  /**
   * An attachment here exposes nothing but its file name.
   */
  String getFilename();
}
