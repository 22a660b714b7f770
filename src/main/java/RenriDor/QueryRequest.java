package RenriDor;

public interface QueryRequest {
  /**
   * QueryChecker can check a request in place of a bare Query.
   */
  Query getQuery();
}
