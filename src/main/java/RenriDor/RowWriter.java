package RenriDor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The context of one operation: its inputs, attributes and the rows it writes.
public class RowWriter {
  private Map<String, String> inputs;
  private Map<String, Object> attributes = new HashMap<>();
  private Map<String, String> row = new LinkedHashMap<>();
  private List<Map<String, String>> rows = new ArrayList<>();

  public RowWriter(Connection2 c, Map<String, String> inputs) {
    // The caller's map is copied, so setInput never changes it.
    this.inputs = new HashMap<>(inputs);
    attributes.put("connection", c);
  }

  public Object getAttribute(String name) {
    return attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    attributes.put(name, value);
  }

  /**
   * Null both for an input never set and for one set to null; prepare relies on this.
   */
  public String getValue(String name) {
    return inputs.get(name);
  }

  public void setInput(String name, String value) {
    inputs.put(name, value);
  }

  public void put(String col, String value) {
    row.put(col, value);
  }

  /**
   * Calling endRow with no put before it adds an empty row.
   */
  public void endRow() {
    rows.add(row);
    row = new LinkedHashMap<>();
  }

  public List<Map<String, String>> getRows() {
    return rows;
  }
}
