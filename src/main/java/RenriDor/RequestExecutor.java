package RenriDor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

// Sends a prepared request over HTTP and returns the reply's body.
public class RequestExecutor {
  public String execute(PreparedRequest request, String method) throws MetadataException {
    RequestSettings settings = request.getSettings();
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(settings.getUrl()).openConnection();
      // The method is upper-cased, so "get" works like "GET".
      http.setRequestMethod(method.toUpperCase());
      // Headers are sent in the order RequestSettings keeps them.
      for (Map.Entry<String, String> h : settings.getHeaders().entrySet()) {
        http.setRequestProperty(h.getKey(), h.getValue());
      }
      // A body is written only for a ConnectorConfig with non-empty post data, and it is encoded
      // as UTF-8.
      if (settings instanceof ConnectorConfig && !StringUtil.isEmpty(((ConnectorConfig) settings).getPostData())) {
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
          out.write(((ConnectorConfig) settings).getPostData().getBytes(StandardCharsets.UTF_8));
        }
      }
      // Reading the code sends the request. Codes of 400 and above become a MetadataException
      // carrying the error body.
      int code = http.getResponseCode();
      if (code >= 400) {
        throw new MetadataException("HTTP", code + " " + http.getResponseMessage() + ": " + read(http.getErrorStream()));
      }
      return read(http.getInputStream());
    } catch (IOException e) {
      throw new MetadataException(e);
    }
  }

  private static String read(InputStream in) throws IOException {
    // The error stream may be null when the reply has no body; that reads as empty text.
    if (in == null) {
      return "";
    }
    // The stream is closed after reading, on success or failure.
    try (in) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
