package RenriDor;

public interface Epilogue {
  /**
   * Writes closing output for the context; failures surface as MetadataException.
   */
  void write(Context context) throws MetadataException;
}
