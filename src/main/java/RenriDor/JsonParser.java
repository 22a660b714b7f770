package RenriDor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

// Reads values out of a JSON text by paths such as /json/a/b.
public class JsonParser {
  private String options;
  private String input;
  private JsonNode root;
  private String xpath = "/json";

  public void config(String options) {
    this.options = options;
  }

  public void setInputData(String input) {
    this.input = input;
  }

  public void parse() throws MetadataException {
    try {
      // Until parse succeeds, root is null and getXText returns null.
      root = new ObjectMapper().readTree(input);
    } catch (Exception e) {
      throw new MetadataException(e);
    }
  }

  public void setXPath(String xpath) {
    this.xpath = xpath;
  }

  /** The text at the current path, or null when there is none. */
  public String getXText() {
    JsonNode node = root;
    for (String part : StringUtil.split(xpath.substring("/json".length()), '/')) {
      // Once a step is missing, every later step stays null.
      node = node == null ? null : node.get(part);
    }
    if (node == null || node.isNull()) {
      return null;
    }
    // Scalars come back as plain text. Objects and arrays come back as JSON text.
    return node.isValueNode() ? node.asText() : node.toString();
  }
}
