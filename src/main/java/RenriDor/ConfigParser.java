package RenriDor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Builds table definitions and columns from the ResourceReader's script items.
public final class ConfigParser {
  private ConfigParser() {
  }

  /**
   * A Connection2 is used as is, a RowWriter gives its "connection" attribute, and anything else,
   * null included, gets a connection with empty settings.
   */
  private static Connection2 connectionOf(Object ctx) {
    if (ctx instanceof Connection2) {
      return (Connection2) ctx;
    }
    if (ctx instanceof RowWriter) {
      return (Connection2) ((RowWriter) ctx).getAttribute("connection");
    }
    return new Connection2(new Properties());
  }

  public static TableMetadata getTable(Object ctx, String table, boolean withColumns) throws MetadataException {
    // Matches by script file name; only the first table found is used.
    ArrayList<TableMetadata.Builder> tables = MetadataUtil.getTablesFiltered(null, null, table + ".rsd", connectionOf(ctx));
    if (tables.isEmpty()) {
      throw new MetadataException("Unknown table: " + table);
    }
    TableMetadata.Builder builder = tables.get(0);
    if (withColumns) {
      // Columns are read in a second pass through getColumns.
      builder.columns(getColumns(ctx, table));
    }
    return builder.build();
  }

  public static ColumnList getColumns(Object ctx, String name) throws MetadataException {
    ResourceReader reader = new ResourceReader(connectionOf(ctx), null);
    String script;
    try {
      // The .rsd script is tried first; if it is missing, .rsb is tried, and a failure there
      // propagates.
      script = reader.resolve(name + ".rsd");
    } catch (MetadataException e) {
      script = reader.resolve(name + ".rsb");
    }
    ColumnList columns = new ColumnList();
    List<ResourceProperties> items = reader.readItems(script);
    for (ResourceProperties item : items) {
      // Items without info:name are not columns and are skipped.
      if (item.getValue("info:name") != null) {
        columns.add(new Column(item));
      }
    }
    return columns;
  }

  public enum OperandKind { COLUMN, VALUE }

  /**
   * {name} with no braces inside; "{a}/{b}" gives two matches.
   */
  private static final Pattern PLACEHOLDER = Pattern.compile("\\{([^}]*)\\}");

  public static TableMetadata getTable(Object ctx, String database, String schema, String table)
      throws MetadataException {
    // Always reads columns; the lookup goes by table name alone.
    return getTable(ctx, table, true);
  }

  /** Replaces each select item that one of the rules (a List of RewriteRule, or null) matches. */
  @SuppressWarnings("unchecked")
  public static Query applyRewriteRules(Query q, Object rules) throws Exception {
    SelectStatement select = q.getStatement().asSelect();
    if (rules != null && select != null) {
      SqlList<NamedExpression> items = select.getSelection();
      for (int i = 0; i < items.size(); i++) {
        // Rules run in list order on the current item, so a later rule sees an earlier rule's
        // rewrite.
        for (RewriteRule rule : (List<RewriteRule>) rules) {
          if (rule.matches(items.get(i))) {
            // rewrite must return a NamedExpression or the cast throws.
            items.set(i, (NamedExpression) rule.rewrite(items.get(i)));
          }
        }
      }
    }
    return q;
  }

  public static Operand resolveColumn(ColumnExpression e, Operand op, ColumnList cols, Object unused)
      throws MetadataException {
    if (cols == null) {
      throw new MetadataException("No columns to resolve " + e.getName());
    }
    op.kind = OperandKind.COLUMN;
    // Throws MetadataException when no column has the name; op is filled in place and returned.
    op.column = cols.getByName(e.getName());
    op.name = op.column.getName();
    return op;
  }

  public static Operand resolveValue(ValueLiteral v, Operand op) {
    op.kind = OperandKind.VALUE;
    // For a literal, name and value both take its text.
    op.name = op.value = v.getText();
    return op;
  }

  /** Whether a comma list of operator symbols (none = all) holds op. */
  public static boolean isOperatorSupported(String list, ComparisonOperator op) {
    if (StringUtil.isEmpty(list)) {
      return true;
    }
    String[] symbols;
    switch (op) {
      case EQUAL: symbols = new String[] {"="}; break;
      // Either spelling of not-equal in the list enables NOT_EQUAL.
      case NOT_EQUAL: symbols = new String[] {"!=", "<>"}; break;
      case BIGGER: symbols = new String[] {">"}; break;
      case BIGGER_EQUAL: symbols = new String[] {">="}; break;
      case SMALLER: symbols = new String[] {"<"}; break;
      case SMALLER_EQUAL: symbols = new String[] {"<="}; break;
      case LIKE: symbols = new String[] {"LIKE"}; break;
      case IN: symbols = new String[] {"IN"}; break;
      // Operators with no symbol here are never supported, whatever the list holds.
      default: return false;
    }
    for (String s : StringUtil.split(list, ",")) {
      // Entries are trimmed, so "=, <>" lists both symbols.
      if (StringUtil.arrayContains(symbols, s.trim(), true)) {
        return true;
      }
    }
    return false;
  }

  /** The path with the most placeholders that the params all fill, filled; else paths[0]. */
  public static String choosePath(List<Param> params, String[] paths) {
    String best = null;
    int most = -1;
    for (String path : paths) {
      Matcher m = PLACEHOLDER.matcher(path);
      int count = 0;
      boolean filled = true;
      while (m.find()) {
        count++;
        filled &= findParam(params, m.group(1)) != null;
      }
      // Only strictly more wins, so on a tie the earlier path stays; with param id, "/users/{id}"
      // beats "/users".
      if (filled && count > most) {
        best = path;
        most = count;
      }
    }
    // A path with no placeholders always counts as filled; paths[0] comes back unfilled only when
    // every path has an unfilled placeholder.
    return best == null ? paths[0] : fillPath(params, best);
  }

  /** Each {name} that a param names becomes its encoded value; the others stay. */
  public static String fillPath(List<Param> params, String path) {
    Matcher m = PLACEHOLDER.matcher(path);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      Param p = findParam(params, m.group(1));
      // quoteReplacement keeps $ and \ in values literal; unknown names stay as {name}.
      m.appendReplacement(sb, Matcher.quoteReplacement(p == null ? m.group() : UrlBuilder.encode(p.value)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  private static Param findParam(List<Param> params, String name) {
    for (Param p : params) {
      // Exact, case-sensitive match; the first param with the name wins.
      if (name.equals(p.name)) {
        return p;
      }
    }
    return null;
  }

  public static int toJsonType(int sqlType, int def) {
    if (sqlType == Types.BOOLEAN || sqlType == Types.BIT) {
      // BIT counts as boolean too.
      return Constants.JSON_BOOLEAN;
    }
    // Anything neither boolean nor numeric keeps the caller's default.
    return SqlTypes.isNumeric(sqlType) ? Constants.JSON_NUMBER : def;
  }

  public static RequestSettings createRequestSettings(Connection2 connection) {
    // Each call returns a new ConnectorConfig; nothing is shared between requests.
    return new ConnectorConfig();
  }
}
