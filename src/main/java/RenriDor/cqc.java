package RenriDor;

import java.util.EnumMap;
import java.util.Map;

// Default checker settings, used when the context gives none.
public class cqc {
  static final cqc c = new cqc();

  private final Map<enb, String> values = new EnumMap<>(enb.class);

  String a(enb key, String def) {
    return values.getOrDefault(key, def);
  }
}
