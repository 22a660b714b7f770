package RenriDor;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Collects sample values of the fields found in records and guesses each field's data type.
public class FieldTypeCollector {
  private Map<String, List<String>> samples = new LinkedHashMap<>();

  public void add(String field, String value) {
    samples.computeIfAbsent(field, k -> new ArrayList<>()).add(value);
  }

  public List<String> getFields() {
    return new ArrayList<>(samples.keySet());
  }

  /** boolean, integer or datetime when every non-empty sample fits, else string. */
  public String getType(String field) {
    // Copied so that dropping empty samples leaves the stored ones intact. A field never added
    // throws NullPointerException here.
    List<String> values = new ArrayList<>(samples.get(field));
    values.removeIf(StringUtil::isEmpty);
    // Checked in this order, so "true" is boolean and "-20" is integer. Samples of only empty
    // strings give "string".
    for (String type : new String[]{ "boolean", "integer", "datetime" }) {
      if (!values.isEmpty() && values.stream().allMatch(v -> fits(type, v))) {
        return type;
      }
    }
    return "string";
  }

  private static boolean fits(String type, String value) {
    switch (type) {
      case "boolean":
        return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
      case "integer":
        return value.matches("-?\\d+");
      default:
        try {
          // ISO_DATE_TIME needs a time part, so a bare date counts as string.
          DateTimeFormatter.ISO_DATE_TIME.parse(value);
          return true;
        } catch (RuntimeException e) {
          return false;
        }
    }
  }
}
