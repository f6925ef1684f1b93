/*
 * Round-trips the input lists of the algorithm dialogs through ExportHelper and back through
 * ImportHelper. Anchors/terminals and from-to pairs go through both text and XML; plain protein
 * lists go through text only. Each two-format test exports the same object twice and runs
 * identical assertions over both imported copies, so the two formats must agree.
 */
package anat.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import anat.model.AnchorsTerminals;
import anat.model.FromToList;
import anat.model.ProteinList;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * The lists the algorithm dialogs export and import, in text and XML.
 */
public class ProteinListsTest {

    /**
     * The prefix "lists" meets the three-character minimum of File.createTempFile. The file is
     * created empty, is overwritten by the export, and is deleted when the JVM exits.
     */
    private static File temp(String suffix) throws Exception {
        File file = File.createTempFile("lists", suffix);
        file.deleteOnExit();
        return file;
    }

    @Test
    public void anchorsAndTerminalsKeepTheirDirection() throws Exception {
        // The null and empty terminal entries give the exports blank ids to handle. Only GAL1's
        // place as first terminal is checked afterwards, along with the false direction flag.
        AnchorsTerminals lists = new AnchorsTerminals(new ProteinList(Arrays.asList("SNF1", "TPK1")),
                new ProteinList(Arrays.asList("GAL1", null, "")), false);
        File text = temp(".txt");
        File xml = temp(".xml");
        ExportHelper.exportAnchorsTerminalsToText(lists, text);
        ExportHelper.exportToXML(lists, xml);

        // The XML import is handed an empty object of the wanted type, while the text import takes
        // only the file.
        for (AnchorsTerminals imported : Arrays.asList(ImportHelper.importAnchorsTerminalsFromText(text),
                ImportHelper.importFromXML(new AnchorsTerminals(), xml))) {
            assertEquals(Arrays.asList("SNF1", "TPK1"), imported.getAnchors().getProteinIds());
            assertEquals("GAL1", imported.getTerminals().getProteinIds().get(0));
            assertFalse(imported.isFromTerminalsToAnchors());
        }
    }

    @Test
    public void fromToPairsLeaveTheEntryRowOut() throws Exception {
        Vector<Vector<String>> rows = new Vector<Vector<String>>();
        rows.add(new Vector<String>(Arrays.asList("CLN3", "CDH1")));
        // The all-null row plays the table's empty entry row. The imports are expected to drop it,
        // hence a size of 1.
        rows.add(new Vector<String>(Arrays.asList((String) null, null)));
        File text = temp(".txt");
        File xml = temp(".xml");
        ExportHelper.exportFromToListToText(new FromToList(rows), text);
        ExportHelper.exportToXML(new FromToList(rows), xml);

        for (FromToList imported : Arrays.asList(ImportHelper.importFromToListFromText(text),
                ImportHelper.importFromXML(new FromToList(), xml))) {
            assertEquals(1, imported.getFromToList().size());
            FromToList.FromToPair pair = imported.getFromToList().get(0);
            assertEquals("CLN3:CDH1", pair.getFrom() + ":" + pair.getTo());
        }
    }

    @Test
    public void proteinsSurviveText() throws Exception {
        File proteins = temp(".txt");
        ExportHelper.exportProteinListToText(new ProteinList(Arrays.asList("CDC20", "MAD2")), proteins);

        assertEquals(Arrays.asList("CDC20", "MAD2"), ImportHelper.importProteinListFromText(proteins).getProteinIds());
    }
}
