package RenriDor;

public interface Finally {
  /**
   * Runs whether or not the preceding steps failed.
   */
  void run(Context context) throws MetadataException;
}
