package RenriDor;

import java.util.List;

public interface Plugin {
  /**
   * Returns one page of records chosen by limit, offset and filter; failures propagate.
   */
  List<ItemDefinition> listRecords(int limit, int offset, String filter) throws Exception;
}
