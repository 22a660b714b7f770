package RenriDor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UrlBuilder {
  private StringBuilder url;

  public UrlBuilder(String path) {
    url = new StringBuilder(path);
  }

  public void addParameter(String name, String value) {
    // The first parameter gets '?' and later ones get '&'. A path that already contains '?' starts
    // with '&'. The name is appended without encoding.
    url.append(url.indexOf("?") < 0 ? '?' : '&').append(name).append('=').append(encode(value));
  }

  /** UTF-8 percent-encoding with spaces as %20. */
  static String encode(String value) {
    // URLEncoder turns spaces into '+' and a literal '+' into %2B, so only spaces become %20: "a
    // b+c" gives "a%20b%2Bc". A null value throws.
    return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
  }

  @Override
  public String toString() {
    return url.toString();
  }
}
