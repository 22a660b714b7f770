package RenriDor;

/**
 * Every method gets the table together with its source kind.
 */
public interface TableVisitor {
  TableName visit(TableName table, TableSourceKind kind);

  boolean shouldCollect(TableName table, TableSourceKind kind);

  boolean shouldDescend(TableName table, TableSourceKind kind);
}
