/*
 * Exposes a list of ParameterItem objects as a two-column Swing table, with each row's name in
 * column 0 and its editable value in column 1.
 */
package RenriDor;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ItemTableModel extends AbstractTableModel
{
  private final ArrayList<ParameterItem> items;
  private final String[] columnNames = { "11", "111" };

  public ItemTableModel(ArrayList<ParameterItem> items)
  {
    // The list is held, not copied, so rows follow changes the caller makes to it.
    this.items = items;
  }

  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }

  @Override
  public int getRowCount() {
    return this.items.size();
  }

  @Override
  public String getColumnName(int column) {
    return this.columnNames[column];
  }

  @Override
  public Object getValueAt(int row, int column) {
    ParameterItem item = this.items.get(row);
    if (column == 0)
      return item.getName();
    if (column == 1) {
      return item.getValue();
    }

    return null;
  }

  @Override
  public boolean isCellEditable(int row, int column)
  {
    // Only the value column is editable, which matches setValueAt ignoring writes to any other
    // column.
    return column == 1;
  }

  @Override
  public void setValueAt(Object value, int row, int column)
  {
    if (column == 1) {
      ParameterItem item = this.items.get(row);

      item.setValue(value);
    }
  }

  public Object getItem(int row) {
    return this.items.get(row);
  }
}
