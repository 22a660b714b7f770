package RenriDor;

public interface ItemLister {
  /**
   * The catalog, plugin and request are given per call. Any failure propagates as an Exception.
   */
  ResultList<ResultItem> listEnabled(Catalog catalog, Plugin plugin, ListRequest request) throws Exception;
}
