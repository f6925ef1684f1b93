/*
 * Tests background networks of the PPI base network in two ways. In the first, a background
 * written as a text file is imported and then used for a shortest-paths run. In the second, one
 * built in memory is exported to text and to XML, and each file is imported again. Both tests
 * register backgrounds under PPI through ImportHelper and read them back from BGNetworkContext, so
 * they share that registry. The server is started once for the class, before any test, through
 * AnatTestSupport.startServer.
 */
package anat.parsers;

import static anat.AnatTestSupport.PPI;
import static anat.AnatTestSupport.directionByEdge;
import static anat.AnatTestSupport.run;
import static anat.AnatTestSupport.statusByName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anat.AnatTestSupport;
import anat.model.BGnetworkEntity;
import anat.model.NetworkConfigurationInfo;
import anat.model.alg.ShortestPathsAlgorithmParams;
import anat.network.BGNetworkContext;
import anat.view.BackgroundDefinitionDialog;

import cytoscape.CyNetwork;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Background networks: read from a file, sent with a request, and exported and imported again.
 */
public class BackgroundNetworkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AnatTestSupport.startServer();
    }

    /**
     * Writes content to a new temporary file that is deleted when the JVM exits. A name ending in
     * xml gives an .xml suffix and any other name gives .txt, so "bgnxml" yields an XML file and
     * "bgn" a text file. The name is also the prefix, and File.createTempFile rejects prefixes
     * shorter than three characters.
     */
    private static File write(String name, String content) throws Exception {
        File file = File.createTempFile(name, name.endsWith("xml") ? ".xml" : ".txt");
        file.deleteOnExit();
        // PrintWriter buffers, so the writer must be closed before the file is read. An empty
        // content still leaves an existing, empty file.
        PrintWriter out = new PrintWriter(file);
        out.print(content);
        out.close();
        return file;
    }

    @Test
    public void anImportedBackgroundNetworkShapesTheResult() throws Exception {
        NetworkConfigurationInfo info = BackgroundDefinitionDialog.findNetworkInfo(PPI);
        // The text has sections for the name, the default confidence, node rows (id, action) and
        // edge rows (from, to, action, confidence), with tab-separated fields. This background
        // removes YPR119W and adds a directed edge from the new protein NEWP1 to YJL030W with
        // confidence 0.65.
        File file = write("bgn", "network\nwithoutCLB2\ndefaultconfidence\n0.7\nnodesdata\nYPR119W\tREMOVE\n"
                + "edgedata\nNEWP1\tYJL030W\tSET_DIRECTED\t0.65\n");

        // The returned name is the key the background is registered under for the base network of
        // info. It is passed on as the background of the run below.
        String name = ImportHelper.importBGNFromFile(info, file);
        // as the dialog does after an import: the new node joins the xref the dialogs complete from
        assertTrue(BGNetworkContext.computeNewXrefWithBackGround(PPI, BGNetworkContext.getBgNetwork(PPI, name))
                .existsName("NEWP1"));
        // NEWP1 appears only in the background file, so the second pair can be joined only through
        // the edge the import added.
        CyNetwork network = run(null, new ShortestPathsAlgorithmParams(PPI, name, null,
                Arrays.asList("CLN3:CDH1", "NEWP1:MAD2"), null, null, null, null, null, null));

        // Maps each node name of the result to its status, so absent nodes show up as missing
        // keys.
        Map<String, String> statuses = statusByName(network);
        assertFalse(statuses.containsKey("CLB2"));
        assertEquals("SOURCE", statuses.get("NEWP1"));
        assertEquals("TARGET", statuses.get("CDH1"));
        // Expects direction "1" on the added edge, the direction its SET_DIRECTED entry asked for.
        assertEquals("1", directionByEdge(network).get("NEWP1 (pp) YJL030W"));
    }

    @Test
    public void anExportedBackgroundNetworkImportsBackTheSame() throws Exception {
        NetworkConfigurationInfo info = BackgroundDefinitionDialog.findNetworkInfo(PPI);
        // Two node rows of different lengths: a REMOVE with an N/A confidence and extra text, and
        // an ADD with confidence 0.9 and no fourth field. There is one undirected edge with
        // confidence 0.8 and additional info, so short and full rows both pass through each
        // format.
        BGnetworkEntity entity = new BGnetworkEntity("roundTrip",
                Arrays.asList(new String[]{"YPR119W", "REMOVE", "N/A", "gone from this network"}, new String[]{"NEWP2", "ADD", "0.9"}),
                "0.5", Arrays.<String[]>asList(new String[]{"NEWP2", "YBR160W", "SET_UNDIRECTED", "0.8", "new"}));
        // Created empty here so the export writes into a temporary file that is removed on exit.
        File text = write("bgn", "");
        ExportHelper.exportBGNetworkToText(entity, text);
        File xml = write("bgnxml", "");
        ExportHelper.exportToXML(entity, xml);

        for (File file : Arrays.asList(text, xml)) {
            // Each pass starts without a "roundTrip" entry, so what is read back comes from that
            // pass's file alone.
            BGNetworkContext.getBgNetworksForBaseNetwork(PPI).remove("roundTrip");
            assertEquals("roundTrip", ImportHelper.importBGNFromFile(info, file));
            BGnetworkEntity imported = BGNetworkContext.getBgNetwork(PPI, "roundTrip");
            assertEquals("0.5", imported.getDefaultConfidence());
            assertEquals(2, imported.getNodesData().size());
            assertEquals("REMOVE", imported.getNodesData().get(0).getOperation());
            assertEquals("0.9", imported.getNodesData().get(1).getConfidence());
            BGnetworkEntity.EdgeData edge = imported.getEdgesData().get(0);
            // The five edge fields are compared as one list, so a mismatch shows all of them at
            // once.
            assertEquals(Arrays.asList("NEWP2", "YBR160W", "SET_UNDIRECTED", "0.8", "new"), Arrays.asList(
                    edge.getFromNodeId(), edge.getToNodeId(), edge.getAction(), edge.getConfidence(),
                    edge.getAdditionalInfo()));
        }
    }
}
