package RenriDor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.util.Map;
import java.util.Properties;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RequestsTest {
  static OktaStub okta;
  static GoogleMetadataStub google;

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
    if (token != null) {
      p.setProperty("apitoken", token);
    }
    p.setProperty("GCE_METADATA_HOST", google.host());
    return new Connection2(p);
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
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><items><list><item><name>a&lt;b</name></item></list></items>", x.getResult());
  }
}
