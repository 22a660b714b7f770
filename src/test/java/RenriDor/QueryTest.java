package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

class QueryTest {
  /**
   * A column with no table qualifier.
   */
  static ColumnExpression col(String name) {
    return new ColumnExpression(null, name);
  }

  static ValueLiteral str(String v) {
    return new ValueLiteral(LiteralType.STRING, v);
  }

  static SqlComparison cmp(String c, ComparisonOperator op, String v) {
    return new SqlComparison(col(c), op, str(v));
  }

  static TableName table(String db, String name) {
    return TableName.builder(db, null, name).build();
  }

  static <T> SqlList<T> list(T... items) {
    SqlList<T> l = new SqlList<>();
    Collections.addAll(l, items);
    return l;
  }

  static SimpleSelect select(TableName t, SqlNode where, SqlList<OrderByClause> orderBy, NamedExpression... items) {
    // Only the selection, WHERE, table and ORDER BY positions are filled. Every other argument is
    // null or false.
    return new SimpleSelect(list(items), null, where, null, null, false, t, orderBy, false, null, null, false, null);
  }

  static SimpleSelect select(String tbl, SqlNode where) {
    return select(table(null, tbl), where, null, col("Id"));
  }

  static SourceCapabilities capabilities(Object rules) {
    return capabilities(rules, null, null);
  }

  /**
   * Joins both interfaces so that one anonymous object can serve as either context.
   */
  interface SlicingContext extends SourceCapabilities, CheckerContext {
  }

  // criteria: the SQLCapabilityCriteria mode (null = the default);
  // probe: the checker behind CheckerContext.getChecker()
  static SlicingContext capabilities(Object rules, String criteria, QueryChecker probe) {
    return new SlicingContext() {
      public Object getRewriteRules() { return rules; }
      // Boolean settings always give the caller's default. String settings give the criteria when
      // one was supplied.
      public boolean getSetting(CapabilitySetting key, boolean def) { return def; }
      public String getSetting(CapabilitySetting key, String def) { return criteria == null ? def : criteria; }
      public QueryChecker getChecker() { return probe; }
      public boolean hasCapability(String capability) { return false; }
      public RewriteOptions getRewriteOptions(SelectStatement s) { return null; }
      public Object getSetting(CapabilitySetting key) { return null; }
    };
  }

  /**
   * Asserts the pushdown level and returns the rewriter so its tables can be inspected.
   */
  static SliceQueryRewriter slice(SimpleSelect sel, PushdownLevel level) throws Exception {
    SliceQueryRewriter r = new SliceQueryRewriter();
    r.setContext(new CapabilityContext() {
      public RewriteOptions getRewriteOptions(SelectStatement s) { return null; }
      public Object getSetting(CapabilitySetting key) { return null; }
    });
    assertEquals(level, r.check(new Query(new QueryStatement(sel), 1)).getLevel());
    return r;
  }

  @Test
  void pushdownThroughSliceRewriter() throws Exception {
    SqlComparison in = new SqlComparison(col("AppId"), ComparisonOperator.IN, new InList(str("a"), str("b")));
    SliceQueryRewriter r = slice(select("ApplicationUsers", in), PushdownLevel.Partial);
    assertEquals(1, r.formulaTable.size());
    // An IN list on AppId is recorded once in the formula table and marked Ultimate, leaving the
    // query Partial.
    assertEquals(RewriteMarker.Kind.Ultimate, ((RewriteMarker) r.formulaTable.get(in)).kind);

    SqlComparison contains = cmp("Status", ComparisonOperator.LIKE, "%ACT%");
    // A contains pattern stays in the local WHERE list as the same node.
    assertEquals(List.of(contains),
        slice(select("Users", contains), PushdownLevel.Partial).clauseMap.get(ClauseType.Where));
    // A starts-with pattern is replaced there by QueryCapabilityChecker.lockA.
    assertEquals(List.of(QueryCapabilityChecker.lockA),
        slice(select("Users", cmp("Status", ComparisonOperator.LIKE, "ACT%")), PushdownLevel.Partial)
            .clauseMap.get(ClauseType.Where));
    // With no WHERE, everything can be pushed down.
    slice(select("Users", null), PushdownLevel.Complete);
  }

  @Test
  void checkerAloneOrderBy() throws Exception {
    OrderByClause ob = new OrderByClause(col("Id"));
    QueryCapabilityChecker c = new QueryCapabilityChecker();
    c.setContext(capabilities(new SqlList<RewriteRule>()));
    Query query = new Query(new QueryStatement(select(table(null, "Users"), null, list(ob), col("Id"))), 1);
    // ORDER BY is kept locally, so the level drops to Partial, and check and checkQuery agree.
    assertEquals(PushdownLevel.Partial, c.check(query).getLevel());
    assertEquals(List.of(ob), c.clauseMap.get(ClauseType.OrderBy));
    assertEquals(PushdownLevel.Partial, c.checkQuery(query).getLevel());

    // a non-literal offset is kept locally; the next check starts with no clauses of the last one
    SqlNode offset = col("n");
    // The non-literal offset goes in the eleventh argument.
    SimpleSelect paged = new SimpleSelect(list(col("Id")), null, null, null, null, false, table(null, "Users"), null,
        false, null, offset, false, null);
    assertEquals(PushdownLevel.Partial, c.check(new Query(new QueryStatement(paged), 1)).getLevel());
    // The map holds only Offset: the ORDER BY entry from the previous check is gone.
    assertEquals(Map.of(ClauseType.Offset, List.of(offset)), c.clauseMap);
  }

  @Test
  void keyInListIsSlicedOncePerQuery() throws Exception {
    QueryCapabilityChecker probe = new QueryCapabilityChecker();
    // The probe runs with NO_FORMULA criteria and becomes the checker behind the rewriter's
    // context.
    probe.setContext(capabilities(null, QueryCapabilityChecker.NO_FORMULA, null));
    SliceQueryRewriter r = new SliceQueryRewriter();
    r.setContext(capabilities(null, null, probe));
    for (String v : List.of("00g1", "00g3")) {
      SqlComparison in = new SqlComparison(col("Id"), ComparisonOperator.IN, new InList(str(v), str(v + "2")));
      assertEquals(PushdownLevel.Partial, r.check(new Query(new QueryStatement(select("Groups", in)), 1)).getLevel());
      // The table holds only the current query's IN node, so entries from the previous loop pass
      // do not survive.
      assertEquals(Set.of(in), r.formulaTable.keySet());
      assertEquals(RewriteMarker.Kind.Ultimate, ((RewriteMarker) r.formulaTable.get(in)).kind);
    }
  }

  @Test
  void checkResultLevelOnlyGoesDown() {
    CheckResult f = new CheckResult(PushdownLevel.Complete);
    // lowerTo never raises the level: after None, Partial is ignored.
    f.lowerTo(PushdownLevel.None);
    f.lowerTo(PushdownLevel.Partial);
    assertEquals(PushdownLevel.None, f.getLevel());
  }

  static OktaQuery okta(StatementType type, String tbl, int limit, SqlNode where, ColumnValue... values)
      throws Exception {
    // Table, columns and limit must be set before initialize, which reads them against the
    // command.
    OktaQuery q = new OktaQuery();
    q.setStatementType(type);
    q.setTable(ConfigParser.getTable(null, tbl, true));
    q.setColumns(ConfigParser.getColumns(null, tbl));
    q.setLimit(limit);
    q.initialize(new QueryCommand(tbl, where, list(values)));
    return q;
  }

  static String url(String tbl, int limit, SqlNode where) throws Exception {
    return okta(StatementType.SELECT, tbl, limit, where).buildUrl();
  }

  static SqlConditionGroup group(SqlNode l, LogicalOperator op, SqlNode r) {
    return new SqlConditionGroup(l, op, r);
  }

  @Test
  void oktaRequests() throws Exception {
    SqlComparison active = cmp("Status", ComparisonOperator.EQUAL, "ACTIVE");
    SqlComparison id = cmp("Id", ComparisonOperator.EQUAL, "00u1");
    // Equality on Status becomes an encoded search term (%20 space, %22 quote). A limit above 0
    // adds &limit.
    assertEquals("api/v1/users?search=status%20eq%20%22ACTIVE%22&limit=10", url("Users", 10, active));
    // Equality on Id also puts the id in the path. A limit of 0 is left out.
    assertEquals("api/v1/users/00u1?search=id%20eq%20%2200u1%22", url("Users", 0, id));
    // OR with a side that cannot be sent drops the whole query string.
    assertEquals("api/v1/users", url("Users", 0,
        group(active, LogicalOperator.Or, cmp("LastLogin", ComparisonOperator.EQUAL, "2024-01-01"))));
    // A column compared with a column is never sent.
    assertEquals("api/v1/users", url("Users", 0, new SqlComparison(col("Status"), ComparisonOperator.EQUAL, col("TypeId"))));

    OktaQuery ins = okta(StatementType.INSERT, "Groups", 0, null, new ColumnValue("ProfileName", str("x")));
    ins.prepareInsert();
    assertEquals("api/v1/groups", ins.requestPath);
    // ProfileName maps to profile.name in the JSON body.
    assertEquals("{\"profile\":{\"name\":\"x\"}}", ins.buildJsonBody());
    MetadataException e = assertThrows(MetadataException.class,
        () -> okta(StatementType.INSERT, "Groups", 0, null).prepareInsert());
    // The message names the missing required column.
    assertEquals("Missing required columns for insert: ProfileName", e.getMessage());

    OktaQuery upd = okta(StatementType.UPDATE, "Users", 0, id, new ColumnValue("ProfileFirstName", str("Jo")));
    upd.prepareUpdate();
    assertEquals("api/v1/users/00u1", upd.requestPath);
    // The body repeats the id from the WHERE beside the profile change.
    assertEquals("{\"id\":\"00u1\",\"profile\":{\"firstName\":\"Jo\"}}", upd.buildJsonBody());
    OktaQuery del = okta(StatementType.DELETE, "Users", 0, id);
    del.prepareDelete();
    assertEquals("api/v1/users/00u1", del.requestPath);

    // A date alone becomes midnight UTC with milliseconds, quoted.
    assertEquals("\"2024-01-02T00:00:00.000Z\"", OktaQuery.formatValueForType("2024-01-02", Types.TIMESTAMP));
    assertEquals("2024-01-02T13:04:05", DateTime.parse("2024-01-02T13:04:05Z").format("yyyy-MM-ddTHH:mm:ss"));
  }

  @Test
  void criteriaJoinAndParameterKinds() throws Exception {
    SqlComparison active = cmp("Status", ComparisonOperator.EQUAL, "ACTIVE");
    // AND keeps the sendable side; OR of two sendable sides sends both
    assertEquals("api/v1/users?search=%28status%20eq%20%22ACTIVE%22%29", url("Users", 0,
        group(active, LogicalOperator.And, cmp("LastLogin", ComparisonOperator.EQUAL, "2024-01-01"))));
    // LIKE 'a%' on ProfileEmail becomes "profile.email sw".
    assertEquals("api/v1/users?search=%28status%20eq%20%22ACTIVE%22%20or%20profile.email%20sw%20%22a%22%29",
        url("Users", 0, group(active, LogicalOperator.Or, cmp("ProfileEmail", ComparisonOperator.LIKE, "a%"))));
    // filter and q endpoints; a mirrored column fills the path; a path with ?type= takes &limit
    assertEquals("api/v1/apps?filter=status%20eq%20%22ACTIVE%22", url("Apps", 0, active));
    // AppId fills the path segment and UserName goes to the q parameter.
    assertEquals("api/v1/apps/0oa1/users?q=bob", url("ApplicationUsers", 0, group(
        cmp("AppId", ComparisonOperator.EQUAL, "0oa1"), LogicalOperator.And, cmp("UserName", ComparisonOperator.EQUAL, "bob"))));
    // Type goes into the path's ?type=, so the limit joins with &.
    assertEquals("api/v1/policies?type=OKTA_SIGN_ON&limit=5",
        url("Policies", 5, cmp("Type", ComparisonOperator.EQUAL, "OKTA_SIGN_ON")));
  }

  @Test
  void formatValueForTypeChecksAndQuotes() throws Exception {
    // Booleans come out lower case and numbers unquoted. Strings are quoted with inner quotes
    // backslash-escaped.
    assertEquals("true", OktaQuery.formatValueForType("TRUE", Types.BOOLEAN));
    assertEquals("42", OktaQuery.formatValueForType("42", Types.INTEGER));
    assertEquals("\"a\\\"b\"", OktaQuery.formatValueForType("a\"b", Types.VARCHAR));
    String[][] bad = {{"x", "Timestamp"}, {"yes", "Boolean"}, {"4x", "Number"}};
    int[] types = {Types.TIMESTAMP, Types.BOOLEAN, Types.INTEGER};
    for (int i = 0; i < bad.length; i++) {
      int t = types[i];
      String v = bad[i][0];
      MetadataException e = assertThrows(MetadataException.class, () -> OktaQuery.formatValueForType(v, t));
      // The message gives the offending value and the expected type name.
      assertEquals("Invalid data type: value " + v + " must be type " + bad[i][1], e.getMessage());
    }
  }

  @Test
  void likeKinds() {
    // An escaped % is literal. A lone % or %% counts as Other, as does a wildcard mid-text.
    String[][] kinds = {{"abc", "Literal"}, {"a\\%b", "Literal"}, {"abc%", "StartsWith"}, {"%abc", "EndsWith"},
        {"%abc%", "Contains"}, {"a%b", "Other"}, {"%", "Other"}, {"%%", "Other"}};
    for (String[] k : kinds) {
      assertEquals(LikePattern.Kind.valueOf(k[1]), LikePattern.classify(k[0]), k[0]);
    }
    assertEquals("abc", LikePattern.stripWildcards("%abc%"));
    // Unescaping turns \% back into %.
    assertEquals("a%b", LikePattern.stripWildcards("a\\%b"));
  }

  static String schema(ParsedStatement s, StatementType type) {
    // "Okta" is the connection's default schema, used when the statement names none.
    return new SchemaNameResolver(new ConnectionSettings("Okta", false)).withRequest(new StatementContext(s, type))
        .resolve();
  }

  @Test
  void schemaResolution() {
    StatementType sel = StatementType.SELECT;
    assertEquals("crm", schema(new ParsedStatement(TableName.builder(null, "crm", "Users").build()), sel));
    assertEquals("Okta", schema(select("Users", null), sel));
    // A nested query takes its schema from the inner table's database name, "db1".
    TableName nested = TableName.builder(null, null, "t").query(select(table("db1", "Users"), null, null)).build();
    assertEquals("db1", schema(select(nested, null, null), sel));
    // DUAL always resolves to INFORMATION_SCHEMA.
    assertEquals("INFORMATION_SCHEMA", schema(select("DUAL", null), sel));
    assertEquals("s2", schema(new SchemaScopedStatement(table(null, "Users"), "s2"), sel));
    assertEquals("x", schema(new ParsedStatement(TableName.builder(null, "x", "Users").build()), StatementType.DESCRIBE));
  }

  @Test
  void utcTimeRewriteThroughChecker() throws Exception {
    UtcTimeFunctionRule rule = new UtcTimeFunctionRule();
    // The rule matches only an argument-free function call, not one with arguments or a column of
    // that name.
    assertFalse(rule.matches(new FunctionCall("UTC_TIME", list(str("x")))));
    assertFalse(rule.matches(col("UTC_TIME")));
    SimpleSelect sel = select(table(null, "Users"), null, null, new FunctionCall("UTC_TIME", new SqlList<>()));
    QueryCapabilityChecker c = new QueryCapabilityChecker();
    c.setContext(capabilities(List.of(rule)));
    // check rewrites the selection in place to FORMAT(SYSUTCDATETIME(), 'HH:mm:ss').
    c.check(new Query(new QueryStatement(sel), 1));
    FunctionCall f = (FunctionCall) sel.getSelection().get(0);
    assertEquals("FORMAT", f.getName());
    assertEquals("SYSUTCDATETIME", ((FunctionCall) f.getArguments().get(0)).getName());
    assertEquals("HH:mm:ss", ((ValueLiteral) f.getArguments().get(1)).getText());
  }
}
