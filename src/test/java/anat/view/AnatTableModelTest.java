/*
 * Drives an AnatTableModel inside a JTable through ViewHelper. It checks that one empty row always
 * follows the filled ones: filling that row adds a new one, and removing some or all rows leaves
 * one. ViewHelper's readers, getSingleSet and getTableList, skip that row.
 */
package anat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anat.model.XrefData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The empty entry row that ViewHelper skips as the last row of every input table.
 */
public class AnatTableModelTest {

    @Test
    public void theEntryRowStaysLast() {
        AnatTableModel model = new AnatTableModel(new Object[][]{{null}}, new String[]{"Proteins:"});
        JTable table = new JTable(model);

        // Filling the only row raises the count from 1 to 2, with a new empty row at index 1.
        // addRow then puts CLB2 before that row, which moves to index 2.
        model.setValueAt("CDC28", 0, 0);
        assertEquals(2, model.getRowCount());
        model.addRow(new Object[]{"CLB2"});
        assertEquals(Arrays.asList("CDC28", "CLB2"), ViewHelper.getSingleSet(table));
        assertNull(model.getValueAt(2, 0));

        // Rows 1 and 2 are CLB2 and the entry row. After removal an empty row is still found at
        // index 1.
        table.setRowSelectionInterval(1, 2);
        ViewHelper.removeRows(table);
        assertEquals(Arrays.asList("CDC28"), ViewHelper.getSingleSet(table));
        assertNull(model.getValueAt(1, 0));

        model.removeAllRows();
        assertEquals(1, model.getRowCount());
        assertEquals(0, ViewHelper.getSingleSet(table).size());
    }

    @Test
    public void tableDataReplacesTheRowsBeforeTheEntryRow() {
        AnatTableModel model = new AnatTableModel(new Object[][]{{"A", "B"}, {null, null}}, new String[]{"From:", "To:"});
        JTable table = new JTable(model);

        // The second data row has an empty To: cell, so getTableList is expected to return null.
        // After completeTable it is expected to hold CLB2, the To: value of the row above, giving
        // CLN3:CLB2.
        ViewHelper.addTableFunctions(table, new String[][]{{"CDC28", "CLB2"}, {"CLN3", ""}}, new XrefData("net",
                new TreeSet<String>(), new HashMap<String, String>(), new HashMap<String, String>()), 0);

        List<String> pairs = ViewHelper.getTableList(table);
        assertNull("an incomplete row", pairs);
        ViewHelper.completeTable(table);
        assertEquals(Arrays.asList("CDC28:CLB2", "CLN3:CLB2"), ViewHelper.getTableList(table));
    }
}
