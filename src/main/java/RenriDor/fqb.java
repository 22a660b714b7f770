package RenriDor;

// Pushdown level, lowest first.
public enum fqb {
  None, Partial, Complete
}
