package RenriDor;

// A stored procedure: runs with the inputs of a RowWriter and writes its result rows there.
public interface Procedure {
  /**
   * One RowWriter carries both the inputs and the result rows.
   */
  void execute(RowWriter row) throws MetadataException;

  /**
   * A text description of the procedure; this interface fixes no format.
   */
  String describe();
}
