package RenriDor;

import java.util.Map;

public class FormatArgs {
  public Map values;

  public FormatArgs(Map values) {
    this.values = values;
  }

  /**
   * Deep attribute map: one value, or a Vector when there are several.
   */
  public FormatArgs(Item item) {
    this(Item.toMap(item, true));
  }
}
