package RenriDor;

/**
 * The kind that each TableVisitor method receives together with the table.
 */
public enum TableSourceKind {
  SimpleTable, NestedQuery
}
