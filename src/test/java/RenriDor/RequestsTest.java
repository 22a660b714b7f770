package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The case table is Object[], so its maps are cast unchecked.
 */
@SuppressWarnings("unchecked")
class RequestsTest {
  static OktaStub okta;
  static GoogleMetadataStub google;

  /**
   * The stubs start once for the class. Each test reads lastRequest right after its own call.
   */
  @BeforeAll
  static void start() throws Exception {
    okta = OktaStub.start();
    google = GoogleMetadataStub.start();
  }

  @AfterAll
  static void stop() {
    okta.stop();
    google.stop();
  }

  static Connection2 connection(String token) {
    Properties p = new Properties();
    p.setProperty("baseurl", okta.baseUrl());
    // With no token, no apitoken is sent and the stub answers 401.
    if (token != null) {
      p.setProperty("apitoken", token);
    }
    // Google credentials are fetched from the metadata stub's host.
    p.setProperty("GCE_METADATA_HOST", google.host());
    return new Connection2(p);
  }

  static RowWriter call(Connection2 conn, String name, Map<String, String> inputs) throws MetadataException {
    RowWriter row = new RowWriter(conn, inputs);
    // The procedure is invoked as an argument-free function call. Its inputs come from the map.
    row.setAttribute("statement", new ParsedStatement(new FunctionCall(name, new SqlList<SqlNode>())));
    new LifecycleRequestBuilder().execute(row);
    return row;
  }

  @Test
  void procedures() throws Exception {
    String t = OktaStub.T;
    // Each case gives the name, inputs, expected method and path, expected body ("" when none),
    // and the output fields to check.
    Object[][] cases = {
      { "ReactivateUser", Map.of("UserId", "00u9"), "POST /api/v1/users/00u9/lifecycle/reactivate", "",
        Map.of("ActivationToken", "tok-00u9", "ActivationUrl", "https://okta.stub/activate/00u9") },
      { "SuspendDevice", Map.of("DeviceId", "guo1"), "POST /api/v1/devices/guo1/lifecycle/suspend", "", Map.of() },
      { "ActivateApp", Map.of("AppId", "0oa1"), "POST /api/v1/apps/0oa1/lifecycle/activate", "", Map.of() },
      { "DeactivateGroupRule", Map.of("GroupRuleId", "0pr1"), "POST /api/v1/groups/rules/0pr1/lifecycle/deactivate", "", Map.of() },
      { "DeactivateAuthenticator", Map.of("AuthenticatorId", "aut1"), "POST /api/v1/authenticators/aut1/lifecycle/deactivate", "",
        Map.of("Id", "aut1", "Key", "okta_verify", "LifecycleStatus", "INACTIVE") },
      { "RevokeApiToken", Map.of("ApiTokenId", "00T1"), "DELETE /api/v1/api-tokens/00T1", "", Map.of() },
      { "ResetPassword", Map.of("NewPassword", "P@ss"), "PUT /idp/myaccount/password", "{\"profile\":{\"password\":\"P@ss\"}}",
        Map.of("Id", "pwd-1", "AssignmentStatus", "ACTIVE", "Created", t) },
      { "AssignUserToRole", Map.of("UserId", "00u9", "Type", "SUPER_ADMIN"), "POST /api/v1/users/00u9/roles", "{\"type\":\"SUPER_ADMIN\"}",
        Map.of("Id", "ra-00u9", "Type", "SUPER_ADMIN", "AssignmentType", "USER") },
      { "AssignUserToApp", Map.of("UserId", "00u9", "AppId", "0oa1"), "POST /api/v1/apps/0oa1/users", "{\"id\":\"00u9\"}",
        Map.of("Id", "00u9", "Scope", "USER") },
      { "AssignGroupToApp", Map.of("GroupId", "00g1", "AppId", "0oa1"), "PUT /api/v1/apps/0oa1/groups/00g1", "",
        Map.of("Id", "00g1", "Priority", "0") },
      { "AssignUserToGroup", Map.of("UserId", "00u9", "GroupId", "00g1"), "PUT /api/v1/groups/00g1/users/00u9", "", Map.of() },
    };
    for (Object[] c : cases) {
      RowWriter row = call(connection("t"), (String) c[0], (Map<String, String>) c[1]);
      assertEquals(c[2], okta.lastRequest(), (String) c[0]);
      assertEquals(c[3], okta.lastBody(), (String) c[0]);
      // Every procedure returns exactly one row whose Status is Success.
      assertEquals(1, row.getRows().size(), (String) c[0]);
      Map<String, String> result = row.getRows().get(0);
      assertEquals("Success", result.get("Status"));
      ((Map<String, String>) c[4]).forEach((k, v) -> assertEquals(v, result.get(k), c[0] + "." + k));
    }
  }

  @Test
  void httpErrors() {
    MetadataException e = assertThrows(MetadataException.class,
        () -> call(connection(null), "ReactivateUser", Map.of("UserId", "00u9")));
    assertTrue(e.getMessage().startsWith("401 Unauthorized: {"), e.getMessage());
    Connection2 conn = connection("t");
    // The base URL is changed after the connection is built, so it is read at call time and the
    // request gets a 404.
    conn.getProperties().setProperty("baseurl", okta.baseUrl() + "nowhere/");
    e = assertThrows(MetadataException.class, () -> call(conn, "ActivateApp", Map.of("AppId", "0oa1")));
    assertTrue(e.getMessage().startsWith("404 Not Found"), e.getMessage());
  }

  @Test
  void profileColumns() throws Exception {
    RowWriter w = new RowWriter(connection("t"), Map.of());
    OktaProfileTable tb = new OktaProfileTable();
    tb.open(w, "Users");
    tb.retrieveColumns();
    // The 18 columns exclude _links, and profile_email appears exactly once.
    assertEquals(18, w.getRows().size());
    Map<String, String> cost = w.getRows().stream().filter(r -> "profile_costCenter".equals(r.get("ColumnName"))).findFirst().get();
    assertEquals("integer", cost.get("DataTypeName"));
    assertEquals("true", cost.get("other:filterable"));
    assertEquals("Auto generated profile field", cost.get("Description"));
    for (String nick : new String[]{ "profile_nick_0", "profile_nick_1" }) {
      assertEquals("string", w.getRows().stream().filter(r -> nick.equals(r.get("ColumnName"))).findFirst().get().get("DataTypeName"));
    }
    assertTrue(w.getRows().stream().noneMatch(r -> r.get("ColumnName").startsWith("_links")));
    assertEquals(1, w.getRows().stream().filter(r -> "profile_email".equals(r.get("other:internalname"))).count());

    OktaProfileTable denied = new OktaProfileTable();
    // The "forbidden" token draws a 403, reported as a non-fatal error.
    denied.open(new RowWriter(connection("forbidden"), Map.of()), "Users");
    MetadataException e = assertThrows(MetadataException.class, denied::retrieveColumns);
    assertFalse(e.isFatal());
    assertTrue(e.getMessage().contains("403 Forbidden"), e.getMessage());
  }

  @Test
  void googleCredentials() throws Exception {
    CloudCredentialsBase.CredentialSettings s = new GoogleStorageCredentials(connection("t"), null).getSettings();
    assertEquals("GOOGLE_STORAGE", s.getProvider());
    assertEquals("Bearer tok-sa@stub-project.iam.gserviceaccount.com", s.get("OAuthAuthorization"));
    assertEquals("stub-project", s.get("GoogleProjectId"));
  }

  @Test
  void maskedLogging() {
    StringWriter sw = new StringWriter();
    ConnectionLog d = new ConnectionLog(sw, new Object());
    d.setLoggingEnabled(true);
    d.setVerbosity(3);
    MaskingLogger m = new MaskingLogger(d);
    m.setSecret("hunter2");
    m.log(1, "{\"accessToken\": \"abc\"} pw=hunter2", "Auth");
    m.log(1, "<clientSecret>s3</clientSecret>", "Auth");
    // The secret is masked anywhere in the text, along with accessToken and clientSecret values.
    // Each line is prefixed "[SSO" plus the category.
    assertEquals("[SSOAuth] {\"accessToken\": \"******\"} pw=******\n[SSOAuth] <clientSecret>******</clientSecret>\n", sw.toString());
  }

  @Test
  void xmlOutput() throws Exception {
    XmlRepeatWriter x = new XmlRepeatWriter(new RowWriter(connection("t"),
        Map.of("RootElementName", "items", "RowElementName", "list", "RepeatElementName", "item")));
    x.start();
    x.handleEvent(new XmlEvent(XmlEvent.Kind.START, "name"));
    x.handleEvent(new XmlEvent(XmlEvent.Kind.TEXT, "a<b"));
    x.handleEvent(new XmlEvent(XmlEvent.Kind.END, "name"));
    x.end();
    // Text is escaped. The root, row and repeat elements nest in that order inside an XML
    // prologue.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><items><list><item><name>a&lt;b</name></item></list></items>", x.getResult());
  }
}
