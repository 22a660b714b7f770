package RenriDor;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestSettings {
  protected String url;
  /**
   * A LinkedHashMap keeps headers in the order first set. Setting a name again replaces its value
   * but keeps its place.
   */
  private Map<String, String> headers = new LinkedHashMap<>();

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Header names are compared exactly, so names that differ only in case become separate entries.
   */
  public void setHeader(String name, String value) {
    headers.put(name, value);
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public void setContentType(String value) {
    setHeader("Content-Type", value);
  }

  public void setAccept(String value) {
    setHeader("Accept", value);
  }
}
