package RenriDor;

public interface RewriteResult {
  fqb a();
}
