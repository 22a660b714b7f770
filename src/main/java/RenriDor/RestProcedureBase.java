package RenriDor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

// Base of the procedures that send one REST request and turn the JSON reply into records.
public abstract class RestProcedureBase {
  protected RowWriter row;
  protected Properties properties;
  protected RequestExecutor client;
  protected ConnectorConfig request;
  protected ParsedStatement statement;
  protected String url, procedureName, httpMethod;

  /** Hands in the call's context; the procedure script's rsb:set values fill the inputs the caller did not give. */
  protected void prepare(RowWriter r) throws MetadataException {
    row = r;
    Connection2 connection = (Connection2) r.getAttribute("connection");
    properties = connection.getProperties();
    statement = (ParsedStatement) r.getAttribute("statement");
    client = new RequestExecutor();
    request = new ConnectorConfig();
    ResourceReader reader = new ResourceReader(connection, null);
    // Only the first item of the named .rsb script is read for these defaults.
    ResourceProperties head = reader.readItems(reader.resolve(statement.getCall().getName() + ".rsb")).get(0);
    for (String name : head.getNames("*")) {
      // Names containing ':' are skipped, and a value the caller gave is never overwritten: only
      // inputs that are null get filled.
      if (name.indexOf(':') < 0 && r.getValue(name) == null) {
        r.setInput(name, head.getValue(name));
      }
    }
  }

  /**
   * Returns one record per JSON object found at the repeat path; an empty reply gives no records.
   */
  public static ResourceProperties[] send(RequestExecutor c, Properties s, ConnectorConfig req) throws MetadataException {
    // Always sent, as 'SSWS ' followed by the connection's apitoken property.
    req.setHeader("Authorization", "SSWS " + s.getProperty("apitoken"));
    // Accept and Content-Type default to JSON only when the caller set none.
    if (!req.getHeaders().containsKey("Accept")) {
      req.setAccept("application/json");
    }
    if (!req.getHeaders().containsKey("Content-Type")) {
      req.setContentType("application/json");
    }
    String body = c.execute(new PreparedRequest(req), req.getRequestType());
    if (StringUtil.isEmpty(body)) {
      return new ResourceProperties[0];
    }
    JsonNode node;
    try {
      node = new ObjectMapper().readTree(body);
    } catch (Exception e) {
      // A reply that is not JSON surfaces as MetadataException.
      throw new MetadataException(e);
    }
    // The first repeat path picks the records, e.g. "/json/users" walks to the "users" field; with
    // none, the whole reply is used.
    String repeat = req.getRepeatElementXpaths().isEmpty() ? "/json" : req.getRepeatElementXpaths().get(0);
    for (String part : StringUtil.split(repeat.substring("/json".length()), '/')) {
      node = node.path(part);
    }
    List<ResourceProperties> records = new ArrayList<>();
    // An array gives one record per element and a single object gives one record; scalar elements
    // are dropped.
    for (JsonNode element : node.isArray() ? node : List.of(node)) {
      if (element.isObject()) {
        ResourceProperties record = new ResourceProperties();
        flatten(element, "", "", req, record);
        records.add(record);
      }
    }
    return records.toArray(new ResourceProperties[0]);
  }

  /**
   * key is the column name (prefix plus field name); fieldPath is the JSON path, e.g. /a/b, that
   * aggregate names are looked up by.
   */
  private static void flatten(JsonNode object, String path, String prefix, ConnectorConfig req, ResourceProperties record) {
    Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
    while (fields.hasNext()) {
      Map.Entry<String, JsonNode> field = fields.next();
      String key = prefix + field.getKey();
      String fieldPath = path + "/" + field.getKey();
      JsonNode value = field.getValue();
      String aggregate = req.getAggregateNames().get(fieldPath);
      // A field named as an aggregate is kept as JSON text under the aggregate's name and is not
      // descended into.
      if (aggregate != null) {
        record.add(aggregate, value.toString());
      } else if (value.isValueNode()) {
        // JSON null adds no column at all.
        if (!value.isNull()) {
          record.add(key, value.asText());
        }
      } else if (value.isObject()) {
        if (req.getMode() == ResponseMode.JSON_STREAM_FLATTEN) {
          // Nested keys join with '_', e.g. {"a":{"b":1}} gives column a_b = 1.
          flatten(value, fieldPath, key + "_", req, record);
        } else {
          record.add(key, value.toString());
        }
      } else if (isScalarArray(value)) {
        // Adds one value per item under the same key; an empty array adds nothing.
        for (JsonNode item : value) {
          record.add(key, item.asText());
        }
      } else {
        // Arrays holding objects or arrays are kept as JSON text.
        record.add(key, value.toString());
      }
    }
  }

  /**
   * Also true for an empty array.
   */
  private static boolean isScalarArray(JsonNode array) {
    for (JsonNode item : array) {
      if (!item.isValueNode()) {
        return false;
      }
    }
    return true;
  }
}
