package RenriDor;

// Hands its rows to the call through Context.pushRow.
public interface Operation {
  /**
   * Rows go out through the context, not as a return value. Failures propagate.
   */
  void run(Context context, boolean metaOnly) throws Exception;
}
