package RenriDor;

// One record a plugin lists: its id and whether it is enabled.
public class ItemDefinition {
  private String id;
  private boolean enabled;

  /**
   * Both values are fixed at construction; the class has no setters.
   */
  public ItemDefinition(String id, boolean enabled) {
    this.id = id;
    this.enabled = enabled;
  }

  public String getId() {
    return id;
  }

  public boolean isEnabled() {
    return enabled;
  }
}
