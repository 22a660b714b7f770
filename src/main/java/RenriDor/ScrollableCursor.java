package RenriDor;

public interface ScrollableCursor extends Cursor {
  boolean absolute(int pos) throws Exception;
  int getRow() throws Exception;
  void relative(int pos) throws Exception;
  int getRowCount() throws Exception;
  boolean isBeforeFirst() throws Exception;
  boolean isAfterLast() throws Exception;
}
