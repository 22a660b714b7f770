package RenriDor;

// The context a query is checked in.
public interface xnb {
  RewriteOptions a(SelectStatement select);

  Object a(enb key);
}
