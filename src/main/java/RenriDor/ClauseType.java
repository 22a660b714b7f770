package RenriDor;

public enum ClauseType {
  /**
   * None marks no clause; CheckResult keys its clause lists by these values.
   */
  None, Union, SelectListItem, SubSelect, Join, Where, Grouping, Having, OrderBy, Limit, Offset
}
