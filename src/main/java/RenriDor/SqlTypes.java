package RenriDor;

import java.sql.Types;

public class SqlTypes {
  /** Whether a java.sql.Types code is numeric. */
  static boolean isNumeric(int type) {
    // Only these codes count; character, date, BIT and BOOLEAN codes give false.
    switch (type) {
      case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
      case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
        return true;
      default:
        return false;
    }
  }
}
