package anat.util;

import anat.model.XrefData;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads protein tables pasted from the system clipboard.
 */
public class ClipboardUtils {

    /**
     * Reads the clipboard text as rows (lines) of tab-separated cells. Each row becomes a Vector
     * of exactly columnNum cells (missing cells are null, extra cells dropped). Rows with no
     * cell in those columns and rows holding a cell unknown to xrefData are left out; a null xrefData keeps every row.
     *
     * @return the rows, empty when the clipboard holds no text
     */
    public static List<Vector<String>> getProteinsFromClipBoard(int columnNum, XrefData xrefData) {
        String text = getClipboardText();
        // No text on the clipboard, or a failed read, gives an empty list, never null.
        return text == null ? new ArrayList<Vector<String>>() : toRows(text, columnNum, xrefData);
    }

    private static List<Vector<String>> toRows(String text, int columnNum, XrefData xrefData) {
        List<Vector<String>> rows = new ArrayList<Vector<String>>();
        // Any line ending splits rows, so text from Windows, old Mac and Unix sources gives the
        // same rows. Lines of only blanks or tabs are skipped.
        for (String line : text.split("\r\n|\r|\n")) {
            if (line.trim().length() == 0) {
                continue;
            }
            // split drops trailing empty strings, so "A\t\t" gives one cell; the missing cells
            // become null below.
            String[] cells = line.split("\t");
            Vector<String> row = new Vector<String>(columnNum);
            boolean known = true;
            boolean empty = true;
            for (int i = 0; i < columnNum; i++) {
                String cell = i < cells.length ? cells[i].trim() : null;
                // A cell that is blank after trimming counts as missing, so it is neither checked
                // nor makes the row non-empty.
                if (cell != null && cell.length() == 0) {
                    cell = null;
                }
                if (cell != null) {
                    empty = false;
                    if (xrefData != null && !xrefData.existsName(cell)) {
                        known = false;
                    }
                }
                row.add(cell);
            }
            // One unknown cell drops the whole row, not just that cell.
            if (known && !empty) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String getClipboardText() {
        try {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (UnsupportedFlavorException ex) {
            Logger.getLogger(ClipboardUtils.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ClipboardUtils.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalStateException ex) {
            // the clipboard is busy
            Logger.getLogger(ClipboardUtils.class.getName()).log(Level.WARNING, null, ex);
        }
        // Every failure above is logged and then treated like an empty clipboard.
        return null;
    }
}
