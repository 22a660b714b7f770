package RenriDor;

public interface mob {
  RewriteResult b(hqb query) throws Exception;

  RewriteResult c(znb request) throws Exception;

  RewriteResult c(hqb query) throws Exception;

  void a(xnb context);
}
