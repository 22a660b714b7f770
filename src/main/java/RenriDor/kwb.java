package RenriDor;

// A context that also tells the source's capabilities and rewrite rules.
public interface kwb extends xnb {
  Object aE();

  boolean a(enb key, boolean def);

  String a(enb key, String def);

  boolean p(String capability);
}
