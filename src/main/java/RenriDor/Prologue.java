package RenriDor;

public interface Prologue {
  /**
   * Writes into the given context. Failures surface as MetadataException.
   */
  void write(Context context) throws MetadataException;
}
