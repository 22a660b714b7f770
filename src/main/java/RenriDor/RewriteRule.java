package RenriDor;

public interface RewriteRule {
  SqlNode rewrite(NamedExpression context) throws Exception;

  boolean matches(NamedExpression context);
}
