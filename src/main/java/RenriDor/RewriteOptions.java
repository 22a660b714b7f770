package RenriDor;

public interface RewriteOptions {
  boolean a(TableName table, FunctionCall function, boolean select);

  dob a(String function, int kind, Object arg) throws Exception;
}
