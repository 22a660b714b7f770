package RenriDor;

public enum CapabilitySetting {
  /**
   * Keys for CapabilityContext.getSetting, one per setting a context can hold.
   */
  SourceResolvesConstantColumns, QuerySlicer, SQLCapabilityCriteria
}
