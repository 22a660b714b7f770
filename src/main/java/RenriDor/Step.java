package RenriDor;

public interface Step {
  void execute(Context context) throws MetadataException;
}
