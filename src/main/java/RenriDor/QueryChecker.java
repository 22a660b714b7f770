package RenriDor;

public interface QueryChecker {
  RewriteResult check(Query query) throws Exception;

  RewriteResult check(QueryRequest request) throws Exception;

  RewriteResult checkQuery(Query query) throws Exception;

  /**
   * The context comes through this setter, separately from the check calls.
   */
  void setContext(CapabilityContext context);
}
