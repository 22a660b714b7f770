package RenriDor;

import java.util.EnumMap;
import java.util.Map;

// Default checker settings, used when the context gives none.
public class DefaultCapabilitySettings {
  static final DefaultCapabilitySettings INSTANCE = new DefaultCapabilitySettings();

  /**
   * getSetting returns def for any key that has no entry here.
   */
  private final Map<CapabilitySetting, String> values = new EnumMap<>(CapabilitySetting.class);

  String getSetting(CapabilitySetting key, String def) {
    return values.getOrDefault(key, def);
  }
}
