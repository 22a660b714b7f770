package RenriDor;

public class RequestParser {
  /** The tables a statement reads, descending into nested queries where the visitor asks. */
  public static SqlList<TableName> collectTables(ParsedStatement s, TableVisitor v) {
    SqlList<TableName> sources = new SqlList<>();
    if (s instanceof SimpleSelect) {
      // A simple select may read several tables; any other statement reads only its own table.
      sources = ((SimpleSelect) s).getTables();
    } else {
      sources.add(s.getTable());
    }
    SqlList<TableName> result = new SqlList<>();
    for (TableName t : sources) {
      // A table with a query counts as a nested query; any other table is simple.
      TableSourceKind kind = t.hasQuery() ? TableSourceKind.NestedQuery : TableSourceKind.SimpleTable;
      if (v.shouldCollect(t, kind)) {
        result.add(v.visit(t, kind));
      }
      // Descending does not depend on collecting: a nested query's tables can be gathered even
      // when the nested table itself is skipped.
      if (t.hasQuery() && v.shouldDescend(t, kind)) {
        result.addAll(collectTables(t.getQuery(), v));
      }
    }
    return result;
  }
}
