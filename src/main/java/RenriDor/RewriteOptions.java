package RenriDor;

public interface RewriteOptions {
  boolean supportsFunction(TableName table, FunctionCall function, boolean select);

  FunctionResolution resolveFunction(String function, int kind, Object arg) throws Exception;
}
