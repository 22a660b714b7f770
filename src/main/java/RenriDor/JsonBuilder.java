package RenriDor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import java.math.BigDecimal;

// Builds a JSON object from /json/a/b paths (each step an object).
public class JsonBuilder {
  private static final ObjectMapper MAPPER = new ObjectMapper();
  private ObjectNode root = MAPPER.createObjectNode();

  public void setTyped(String path, String value, int type) {
    ObjectNode parent = parent(path);
    // The key is the text after the last '/'. Example: /json/a/b gives key b, set on the object at
    // /a.
    String key = path.substring(path.lastIndexOf('/') + 1);
    if (type == Constants.JSON_NUMBER) {
      // The number is kept exact. Text that is not a number throws NumberFormatException.
      parent.put(key, new BigDecimal(value));
    } else if (type == Constants.JSON_BOOLEAN) {
      // Only "true", in any case, gives true; anything else is false.
      parent.put(key, Boolean.parseBoolean(value));
    } else if (type == Constants.JSON_ARRAY) {
      parent.set(key, toArray(value));
    } else {
      parent.put(key, value);
    }
  }

  public void set(String path, String rawJson) throws MetadataException {
    try {
      // Malformed rawJson surfaces as a MetadataException.
      parent(path).set(path.substring(path.lastIndexOf('/') + 1), MAPPER.readTree(rawJson));
    } catch (JsonProcessingException e) {
      throw new MetadataException(e);
    }
  }

  private ObjectNode parent(String path) {
    // Example: /json/a/b/c gives pointer /a/b/c. withObject then returns the object at /a/b,
    // creating it when it is missing.
    String pointer = path.substring("/json".length());
    return root.withObject(pointer.substring(0, pointer.lastIndexOf('/')));
  }

  /** "[...]" as JSON, or else its comma-separated parts as strings. */
  private static JsonNode toArray(String value) {
    try {
      // A scalar such as 5 parses but is no array, so it falls through to splitting.
      JsonNode node = MAPPER.readTree(value);
      if (node.isArray()) {
        return node;
      }
    } catch (JsonProcessingException e) {
      // not JSON: split below
    }
    ArrayNode array = MAPPER.createArrayNode();
    // Example: "[a, b]" loses one leading '[' and one trailing ']' and gives ["a","b"].
    for (String part : StringUtil.split(value.replaceAll("^\\[|\\]$", ""), ",")) {
      array.add(part.trim());
    }
    return array;
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
