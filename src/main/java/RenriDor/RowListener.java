package RenriDor;

public interface RowListener {
  void onRow(Context context, Item row) throws MetadataException;
}
