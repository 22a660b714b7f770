package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class CatalogTest {
  Connection2 conn = new Connection2(new Properties());
  RowWriter w = new RowWriter(conn, Map.of());

  @Test
  void scriptCatalogue() throws Exception {
    ApiSchemaRegistry r = ApiSchemaRegistry.getDefault();
    // 82 scripts but 43 catalogue rows, so not every script is a listed table.
    assertEquals(82, r.getScriptNames().length);
    assertEquals(43, r.getRows().size());
    assertTrue(r.getScript("users.rsd").contains("title=\"Users\""));
  }

  @Test
  void listTables() throws Exception {
    ArrayList<TableMetadata.Builder> tables = MetadataUtil.getTables(null, conn);
    // A null name lists all tables, one per catalogue row.
    assertEquals(43, tables.size());
    for (String[] row : ApiSchemaRegistry.getDefault().getRows()) {
      // row[2] is the name and row[0] the type; the message names the row that failed.
      assertTrue(tables.stream().map(TableMetadata.Builder::build)
          .anyMatch(t -> t.getName().equals(row[2]) && t.getType().equals(row[0])), row[2]);
    }
    // Tables can also be looked up by script file name.
    TableMetadata apps = MetadataUtil.getTables("Apps.rsd", conn).get(0).build();
    assertEquals("TABLE", apps.getType());
    assertEquals("GET,POST,MERGE,DELETE", apps.getProperties().get("info:methods"));
    // '*' acts as a wildcard here and matches five tables.
    assertEquals(5, MetadataUtil.getTables("User*", conn).size());
    MetadataUtil.writeTableInfo(apps, w);
    Map<String, String> row = w.getRows().get(0);
    assertEquals(1, w.getRows().size());
    assertEquals("Apps", row.get("TableName"));
    assertEquals("TABLE", row.get("TableType"));
    assertEquals("Okta", row.get("BaseSchemaName"));
    // Several endpoints are joined with ';'.
    assertEquals("api/v1/apps;api/v1/apps/{id}", row.get("other:endpoint"));
  }

  @Test
  void listColumns() throws Exception {
    ArrayList<ColumnMetadata> cols = MetadataUtil.getColumns("Users", "Users.rsd", conn);
    assertEquals(15, cols.size());
    ColumnMetadata id = cols.stream().filter(c -> c.getColumnName().equals("Id")).findFirst().get();
    assertTrue(id.isKey() && id.isReadOnly());
    ColumnMetadata email = cols.stream().filter(c -> c.getColumnName().equals("ProfileEmail")).findFirst().get();
    assertTrue(email.isRequired());
    assertEquals("true", email.getProperties().get("other:supportsContains"));
    MetadataUtil.writeColumns(cols, w);
    assertEquals(15, w.getRows().size());
    Map<String, String> idRow = w.getRows().stream().filter(r -> "Id".equals(r.get("ColumnName"))).findFirst().get();
    assertEquals("true", idRow.get("IsKey"));
    assertEquals("id", idRow.get("other:internalname"));
    assertEquals("true", idRow.get("other:filterable"));
    assertEquals("Okta", idRow.get("BaseSchemaName"));
    // Unknown scripts throw instead of returning an empty list.
    assertEquals("Unknown script: Nope.rsd",
        assertThrows(MetadataException.class, () -> MetadataUtil.getColumns("Nope", "Nope.rsd", conn)).getMessage());
  }

  @Test
  void tableDefinition() throws Exception {
    // A connection, a RowWriter and null must all give the same table definition.
    for (Object ctx : new Object[]{ conn, w, null }) {
      TableMetadata t = ConfigParser.getTable(ctx, "Users", true);
      assertEquals("Users", t.getName());
      // Property keys ignore case: "OTHER:ENDPOINT" finds other:endpoint.
      assertEquals("api/v1/users;api/v1/users/{id}", t.getProperty("OTHER:ENDPOINT"));
      assertEquals(15, t.getColumns().count());
      // Column lookup ignores case too.
      assertEquals("true", t.getColumn("profileemail").getProperty("required"));
      assertEquals(Types.TIMESTAMP, t.getColumn("Created").getDataType());
      assertFalse(t.getColumn("Id").isFilterable());
      assertFalse(t.hasColumn("Nope"));
    }
    assertThrows(MetadataException.class, () -> ConfigParser.getTable(conn, "Nope", true));
  }

  @Test
  void procedureColumns() throws Exception {
    ColumnList cols = ConfigParser.getColumns(w, "ReactivateUser");
    assertEquals(List.of("UserId", "Status", "ActivationToken", "ActivationUrl"),
        cols.stream().map(Column::getName).toList());
    assertEquals(List.of(1, 3, 3, 3), cols.stream().map(Column::getDirection).toList());
    // The lookup ignores case, but the internal name keeps its own casing.
    assertEquals("activationToken", cols.getByName("activationtoken").getProperty("other:internalname"));
    // A missing column throws instead of returning null.
    assertThrows(MetadataException.class, () -> cols.getByName("Nope"));
  }

  @Test
  void slicePlanning() throws Exception {
    PolicySliceFilter f = new PolicySliceFilter(conn, null);
    Slice s = f.buildSlices("ApplicationUsers").get(0);
    assertEquals(List.of("appId", "apps", "id"), List.of(s.column, s.table, s.foreignKey));
    Slice p = f.buildSlices("Policies").get(0);
    assertEquals("Type", p.column);
    assertEquals("WHERE Type IN ('OKTA_SIGN_ON', 'PASSWORD', 'MFA_ENROLL', 'IDP_DISCOVERY', 'ACCESS_POLICY', 'PROFILE_ENROLLMENT')", p.query);
    // Users has no slice to plan.
    assertTrue(f.buildSlices("Users").isEmpty());
    f.criteria.put("id", "x");
    // Once a criterion on id is present, Policies yields no slices.
    assertTrue(f.buildSlices("Policies").isEmpty());
  }

  @Test
  void requestSettings() throws Exception {
    ResourceProperties p = new ResourceProperties();
    p.add("RequestType", "POST");
    p.add("url", "u");
    p.add("repeatelementxpath", "/json/a");
    // Repeated keys are kept, in order.
    p.add("repeatelementxpath", "/json/b");
    p.add("aggregatepath", "/settings");
    p.add("aggregatename", "settings");
    p.add("delimitedpath", "/tags");
    p.add("delimitedname", "tags");
    ConnectorConfig c = new ConnectorConfig();
    c.applySettings(p);
    assertEquals("POST", c.getRequestType());
    assertEquals("u", c.getUrl());
    assertEquals(List.of("/json/a", "/json/b"), c.getRepeatElementXpaths());
    assertEquals(Map.of("/settings", "settings"), c.getAggregateNames());
    assertEquals(Map.of("/tags", "tags"), c.getDelimitedNames());
  }

  @Test
  void readerRules() throws Exception {
    ResourceReader reader = new ResourceReader(conn, null);
    // The result holds the info item first, then one item per attr, input and output in document
    // order.
    List<ResourceProperties> items = reader.readItems("<rsb:script><rsb:info title=\"T\" desc=\"d\" other:x=\"1\">"
        + "<attr name=\"A\" xs:type=\"integer\" key=\"true\" readonly=\"true\" desc=\"a\" xs:required=\"true\" other:ops=\"&lt;,<=\" />"
        + "<input name=\"I\" default=\"v\" /><output name=\"O\" /></rsb:info><rsb:set attr=\"procedure\" value=\"P\" /></rsb:script>");
    ResourceProperties head = items.get(0), a = items.get(1);
    // A value from rsb:set ends up on the info item.
    assertEquals(List.of("T", "d", "1", "P"), List.of(head.getValue("info:title"), head.getValue("info:description"),
        head.getValue("other:x"), head.getValue("procedure")));
    // An absent setting is null, not empty.
    assertNull(head.getValue("info:methods"));
    // The escaped &lt; arrives as '<'.
    assertEquals(List.of("data", "integer", "true", "true", "a", "true", "<,<="), List.of(a.getValue("info:type"),
        a.getValue("info:datatype"), a.getValue("info:iskey"), a.getValue("info:isreadonly"),
        a.getValue("info:description"), a.getValue("info:required"), a.getValue("other:ops")));
    assertEquals(List.of("input", "v"), List.of(items.get(2).getValue("info:type"), items.get(2).getValue("info:default")));
    assertEquals("output", items.get(3).getValue("info:type"));
    // An unknown script throws.
    assertThrows(MetadataException.class, () -> reader.resolve("Nope.rsd"));
    assertEquals("Users.rsd", reader.listResources().stream().map(r -> r.getValue("rsb:filename"))
        .filter("Users.rsd"::equals).findFirst().get());
    assertNotNull(reader.resolve("sys_extensionColumns.rsd"));
  }
}
