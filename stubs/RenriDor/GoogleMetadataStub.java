// Stand-in for the Google Compute Engine metadata server (http://metadata.google.internal), which these machines
// cannot reach. A JDK HttpServer on 127.0.0.1 and a free port that answers only the project id, service-account and
// token routes the code calls, echoing the account it was sent. Tests set the connection's GCE_METADATA_HOST to host().
package RenriDor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;

public class GoogleMetadataStub {
  private final HttpServer server;

  private GoogleMetadataStub() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/computeMetadata/v1/", this::handle);
  }

  public static GoogleMetadataStub start() throws IOException {
    GoogleMetadataStub stub = new GoogleMetadataStub();
    stub.server.start();
    return stub;
  }

  public String host() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange ex) throws IOException {
    String route = ex.getRequestURI().getPath().substring("/computeMetadata/v1/".length());
    if (!"Google".equals(ex.getRequestHeaders().getFirst("Metadata-Flavor"))) {
      OktaStub.reply(ex, 403, "Missing Metadata-Flavor:Google header.");
    } else if (route.equals("project/project-id")) {
      OktaStub.reply(ex, 200, "stub-project");
    } else if (route.equals("instance/service-accounts/")) {
      OktaStub.reply(ex, 200, "default/\nsa@stub-project.iam.gserviceaccount.com/\n");
    } else if (route.matches("instance/service-accounts/[^/]+/token")) {
      String account = route.split("/")[2];
      OktaStub.reply(ex, 200, "{\"access_token\":\"tok-" + account + "\",\"expires_in\":3599,\"token_type\":\"Bearer\"}");
    } else {
      OktaStub.reply(ex, 404, "Not found");
    }
  }
}
