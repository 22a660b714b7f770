package RenriDor;

public interface RewriteResult {
  PushdownLevel getLevel();
}
