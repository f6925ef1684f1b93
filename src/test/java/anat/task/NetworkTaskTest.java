/*
 * Runs each of the four algorithms through AnatTestSupport.run and compares what the built network
 * holds with fixed expectations over the PPI and PDNA base networks. Depending on the test, that
 * is node statuses, the edge count, edge directions or the title. Further tests fetch the HTML
 * report by the result's session id. Others check that an unknown protein adds no network and that
 * an unreachable server makes TaskManager report failure. The server is started once for the
 * class, and the last test changes the anat.server.url system property only inside try/finally, so
 * later tests still find it.
 */
package anat.task;

import static anat.AnatTestSupport.PDNA;
import static anat.AnatTestSupport.PPI;
import static anat.AnatTestSupport.directionByEdge;
import static anat.AnatTestSupport.run;
import static anat.AnatTestSupport.statusByName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anat.AnatTestSupport;
import anat.client.Client;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.ExplanatoryPathwaysAlgorithmParams;
import anat.model.alg.NeighboursAlgorithmParams;
import anat.model.alg.ProjectionAnalysisAlgorithmParams;
import anat.model.alg.ShortestPathsAlgorithmParams;
import anat.model.alg.SubAlgorithmType;
import anat.network.AlgorithmParamsNetworkContext;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;
import cytoscape.visual.VisualPropertyType;
import cytoscape.visual.VisualStyle;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four algorithms of "New subnetwork" as the dialogs run them, the report, and the ways a
 * request can go wrong, against the server stand-in.
 */
public class NetworkTaskTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AnatTestSupport.startServer();
    }

    /**
     * Builds the expected name-to-status map from alternating arguments. For example, ("CDC20",
     * "SOURCE", "MAD2", "NODE") gives {CDC20=SOURCE, MAD2=NODE}. An odd count throws
     * ArrayIndexOutOfBoundsException when reading the status of the last name.
     */
    private static Map<String, String> statuses(String... nameStatusPairs) {
        Map<String, String> result = new HashMap<String, String>();
        for (int i = 0; i < nameStatusPairs.length; i += 2) {
            result.put(nameStatusPairs[i], nameStatusPairs[i + 1]);
        }
        return result;
    }

    @Test
    public void localSearchTakesTheNeighboursOfTheSource() {
        // With "2" the expected result is CDC20 as SOURCE plus 14 other proteins, all NODE, joined
        // by 19 edges.
        CyNetwork network = run(null, new NeighboursAlgorithmParams(PPI, null, Arrays.asList("CDC20"), "2", null));

        assertEquals(statuses("CDC20", "SOURCE", "CDC16", "NODE", "CDC27", "NODE", "MAD2", "NODE", "CLB2", "NODE",
                "CDH1", "NODE", "APC1", "NODE", "APC2", "NODE", "MAD1", "NODE", "BUB3", "NODE", "CDC28", "NODE",
                "SIC1", "NODE", "CLB1", "NODE", "SWE1", "NODE", "NDD1", "NODE"), statusByName(network));
        assertEquals(19, network.getEdgeIndicesArray().length);
        // The algorithm type is read back from the context kept under the result network's
        // identifier.
        assertEquals("NEIGHBOURS", AlgorithmParamsNetworkContext.getContext(network.getIdentifier())
                .getAlgorithmType().name());
        // the result's own style leaves the host's default style as it was
        VisualStyle defaultStyle = Cytoscape.getVisualMappingManager().getCalculatorCatalog().getVisualStyle("default");
        assertEquals("default", defaultStyle.getName());
        assertNull(defaultStyle.getNodeAppearanceCalculator().getCalculator(VisualPropertyType.NODE_FILL_COLOR));
    }

    @Test
    public void shortestPathsJoinsEachPair() {
        CyNetwork network = run(null, new ShortestPathsAlgorithmParams(PPI, null, null,
                Arrays.asList("CLN3:CDH1", "CDC20:CDC27"), "25", "10", "3", "1", null, null));

        assertEquals(statuses("CLN3", "SOURCE", "CDC28", "NODE", "CLB2", "NODE", "CDH1", "TARGET",
                "CDC20", "SOURCE", "CDC27", "TARGET"), statusByName(network));
        assertEquals(4, network.getEdgeIndicesArray().length);
    }

    @Test
    public void explanatoryPathwaysLeadFromTheAnchorsAlongDirectedEdges() {
        // Terminals come before anchors in the argument list. With ANCHORS_TO_TERMINALS, SNF1 and
        // TPK1 are expected as ANCHOR and the three genes as TERMINAL. The last argument becomes
        // the network title.
        CyNetwork network = run(null, new ExplanatoryPathwaysAlgorithmParams(PDNA, null, null,
                Arrays.asList("GAL1", "SUC2", "FBP1"), Arrays.asList("SNF1", "TPK1"), "ANCHORS_TO_TERMINALS",
                null, null, null, null, null, "0.6", "pathways"));

        assertEquals("pathways", network.getTitle());
        assertEquals(statuses("SNF1", "ANCHOR", "TPK1", "ANCHOR", "MIG1", "NODE", "MSN2", "NODE",
                "GAL1", "TERMINAL", "SUC2", "TERMINAL", "FBP1", "TERMINAL"), statusByName(network));
        // Edges are keyed "source (interaction) target" by id. A "1" here means the pd edge keeps
        // a direction in the result.
        assertEquals("1", directionByEdge(network).get("YGL035C (pd) YIL162W"));
    }

    @Test
    public void clusteringJoinsOnlyProteinsWithinTheGranularity() {
        // Four input proteins, granularity "3" and CLUSTERING: all four are expected as SOURCE,
        // and six other proteins join them as NODE.
        CyNetwork network = run(null, new ProjectionAnalysisAlgorithmParams(PPI, null, null,
                Arrays.asList("CLN3", "CDH1", "MAD2", "SWI5"), null, null, "3", SubAlgorithmType.CLUSTERING, null, null));

        assertEquals(statuses("CLN3", "SOURCE", "CDH1", "SOURCE", "SWI5", "SOURCE", "MAD2", "SOURCE", "CDC14", "NODE",
                "CLB2", "NODE", "CDC28", "NODE", "CDC20", "NODE", "CDC27", "NODE", "CDC16", "NODE"), statusByName(network));
    }

    @Test
    public void theReportListsTheResult() throws Exception {
        CyNetwork network = run(null, new NeighboursAlgorithmParams(PPI, null, Arrays.asList("PGK1"), "1", null));
        // The session id that names the report is kept in the algorithm context of the result
        // network.
        String sessionId = AlgorithmParamsNetworkContext.getContext(network.getIdentifier()).getSessionId();

        InputStream in = new URL(Client.getANATReportURL(sessionId)).openStream();
        // The \\A delimiter matches only at the start of input, so Scanner returns the whole
        // stream as one token. The page is expected to contain the algorithm name and the id of
        // the input protein.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        assertTrue(page.contains("NEIGHBOURS"));
        assertTrue(page.contains("YKL152C"));
    }

    @Test
    public void anUnknownProteinBuildsNoNetwork() {
        // Comparing the size of the network set before and after the task shows whether the failed
        // request left a network behind.
        int networks = Cytoscape.getNetworkSet().size();
        AlgorithmParams params = new NeighboursAlgorithmParams(PPI, null, Arrays.asList("NOSUCHPROTEIN"), "1", null);

        TaskManager.executeTask(new NetworkTask(null, params), new JTaskConfig());
        assertEquals(networks, Cytoscape.getNetworkSet().size());
    }

    @Test
    public void anUnreachableServerFailsTheTask() {
        String address = System.getProperty("anat.server.url");
        // Port 1 on the loopback address is used as a port with no listener. The connection should
        // fail, and executeTask is expected to return false.
        System.setProperty("anat.server.url", "http://127.0.0.1:1/analysis");
        try {
            AlgorithmParams params = new NeighboursAlgorithmParams(PPI, null, Arrays.asList("CDC20"), "1", null);
            assertFalse(TaskManager.executeTask(new NetworkTask(null, params), new JTaskConfig()));
        } finally {
            System.setProperty("anat.server.url", address);
        }
    }
}
