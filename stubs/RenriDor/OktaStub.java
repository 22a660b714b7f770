// Stand-in for the Okta REST API (https://<org>.okta.com/api/v1 and /idp/myaccount), which these machines cannot
// reach. A JDK HttpServer on 127.0.0.1 and a free port that answers only the routes the code calls, echoing the ids
// it was sent; anything else gets 404. Tests point a connection's baseurl at baseUrl().
package RenriDor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OktaStub {
  static final String T = "2024-01-02T00:00:00.000Z";
  private static final ObjectMapper JSON = new ObjectMapper();
  private final HttpServer server;
  private volatile String lastRequest, lastBody;

  private OktaStub() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", this::handle);
  }

  public static OktaStub start() throws IOException {
    OktaStub stub = new OktaStub();
    stub.server.start();
    return stub;
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public String lastRequest() {
    return lastRequest;
  }

  public String lastBody() {
    return lastBody;
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    lastRequest = method + " " + path + (query == null ? "" : "?" + query);
    lastBody = body;
    String auth = ex.getRequestHeaders().getFirst("Authorization");
    // A connection without an apitoken sends "SSWS null".
    if (auth == null || !auth.startsWith("SSWS ") || auth.length() == 5 || auth.equals("SSWS null")) {
      reply(ex, 401, "{\"errorCode\":\"E0000011\",\"errorSummary\":\"Invalid token provided\"}");
    } else if (auth.equals("SSWS forbidden")) {
      reply(ex, 403, "{\"errorCode\":\"E0000006\",\"errorSummary\":\"You do not have permission to perform the requested action\"}");
    } else {
      route(ex, method + " " + path.replaceFirst("^/api/v1(?=/)", ""), body);
    }
  }

  private void route(HttpExchange ex, String call, String body) throws IOException {
    Matcher m;
    if (call.equals("GET /users")) {
      reply(ex, 200, "[{\"id\":\"00u1\",\"status\":\"ACTIVE\",\"created\":\"" + T + "\",\"type\":{\"id\":\"oty1\"},"
          + "\"profile\":{\"login\":\"a@ex.com\",\"email\":\"a@ex.com\",\"costCenter\":42,\"nick\":[\"al\",\"ally\"]},"
          + "\"_links\":{\"self\":{\"href\":\"https://okta.stub/u\"}}}]");
    } else if ((m = match("POST /users/([^/]+)/lifecycle/reactivate", call)) != null) {
      reply(ex, 200, "{\"activationUrl\":\"https://okta.stub/activate/" + m.group(1) + "\",\"activationToken\":\"tok-" + m.group(1) + "\"}");
    } else if ((m = match("POST /users/([^/]+)/lifecycle/reset_password", call)) != null) {
      reply(ex, 200, "{\"resetPasswordUrl\":\"https://okta.stub/reset/" + m.group(1) + "\"}");
    } else if (match("POST /(users|apps)/[^/]+/lifecycle/[^/]+", call) != null) {
      reply(ex, 200, "{}");
    } else if (match("POST /devices/[^/]+/lifecycle/[^/]+|POST /groups/rules/[^/]+/lifecycle/deactivate", call) != null) {
      reply(ex, 204, null);
    } else if ((m = match("POST /authenticators/([^/]+)/lifecycle/deactivate", call)) != null) {
      reply(ex, 200, "{\"id\":\"" + m.group(1) + "\",\"name\":\"Okta Verify\",\"type\":\"app\",\"key\":\"okta_verify\",\"status\":\"INACTIVE\","
          + "\"created\":\"" + T + "\",\"lastUpdated\":\"" + T + "\",\"settings\":{\"a\":1},\"_links\":{}}");
    } else if ((m = match("POST /(users|groups)/([^/]+)/roles", call)) != null) {
      ObjectNode o = echo(body).put("id", "ra-" + m.group(2)).put("label", "Super Administrator").put("status", "ACTIVE");
      reply(ex, 200, o.put("assignmentType", m.group(1).equals("users") ? "USER" : "GROUP").put("created", T).put("lastUpdated", T).toString());
    } else if (match("POST /apps/[^/]+/users", call) != null) {
      reply(ex, 200, echo(body).put("scope", "USER").put("status", "ACTIVE").put("created", T).put("lastUpdated", T).toString());
    } else if ((m = match("PUT /apps/[^/]+/groups/([^/]+)", call)) != null) {
      reply(ex, 200, "{\"id\":\"" + m.group(1) + "\",\"lastUpdated\":\"" + T + "\",\"priority\":0}");
    } else if (call.equals("PUT /idp/myaccount/password")) {
      reply(ex, 201, "{\"id\":\"pwd-1\",\"status\":\"ACTIVE\",\"created\":\"" + T + "\",\"lastUpdated\":\"" + T + "\"}");
    } else if (match("DELETE /(api-tokens/[^/]+|(users|groups)/[^/]+/roles/[^/]+|apps/[^/]+/(users|groups)/[^/]+)"
        + "|(PUT|DELETE) /groups/[^/]+/users/[^/]+", call) != null) {
      reply(ex, 204, null);
    } else {
      reply(ex, 404, "{\"errorCode\":\"E0000007\",\"errorSummary\":\"Not found: Resource not found\"}");
    }
  }

  private static Matcher match(String regex, String call) {
    Matcher m = Pattern.compile(regex).matcher(call);
    return m.matches() ? m : null;
  }

  private static ObjectNode echo(String body) throws IOException {
    return body.isEmpty() ? JSON.createObjectNode() : (ObjectNode) JSON.readTree(body);
  }

  static void reply(HttpExchange ex, int status, String body) throws IOException {
    byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "application/json");
    ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(bytes);
    }
  }
}
