package RenriDor;

public class SystemTables {
  /** Local system tables (sys_*), never pushed down. */
  static boolean isSystemTable(String table) {
    // Case-insensitive, e.g. "SYS_TABLES" matches; null gives false.
    return StringUtil.startsWith(table, "sys_", true);
  }
}
