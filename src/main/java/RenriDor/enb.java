package RenriDor;

public enum enb {
  SourceResolvesConstantColumns, QuerySlicer, SQLCapabilityCriteria
}
