package anat.view;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that always keeps one empty row last, the row the user types or pastes into. Rows
 * added by code go before it, and typing into it adds a new empty row below.
 */
@SuppressWarnings("serial")
public class AnatTableModel extends DefaultTableModel {

    public AnatTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        addEntryRowIfMissing();
    }

    /**
     * Inserts the row before the empty entry row. DefaultTableModel's addRow(Object[]) ends here too.
     */
    @Override
    public void addRow(Vector rowData) {
        // Relies on the entry row always being present, so getRowCount() - 1 is its index; the
        // constructor and removeAllRows make sure of that.
        insertRow(getRowCount() - 1, rowData);
    }

    @Override
    public void removeRow(int row) {
        super.removeRow(row);
        // Removing the entry row itself, or the only row, leaves a filled row or none last, so a
        // new entry row is appended.
        addEntryRowIfMissing();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        super.setValueAt(value, row, column);
        addEntryRowIfMissing();
    }

    /**
     * Removes every row but the empty entry row.
     */
    public void removeAllRows() {
        setRowCount(0);
        addEntryRowIfMissing();
    }

    private void addEntryRowIfMissing() {
        // last stays the last row's index only while every cell in it is null or empty; -1 means a
        // new entry row is needed, which also covers a table with no rows.
        int last = getRowCount() - 1;
        if (last >= 0) {
            for (int column = 0; column < getColumnCount(); column++) {
                Object value = getValueAt(last, column);
                // A cell holding only spaces is not empty, so it counts as filled.
                if (value != null && !value.toString().isEmpty()) {
                    last = -1;
                    break;
                }
            }
        }
        if (last < 0) {
            // An empty Vector is enough: DefaultTableModel pads an inserted row to the column
            // count.
            insertRow(getRowCount(), new Vector());
        }
    }
}
