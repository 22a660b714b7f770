package RenriDor;

public class dub {
  /** Local system tables (sys_*), never pushed down. */
  static boolean f(String table) {
    return StringUtil.startsWith(table, "sys_", true);
  }
}
