/*
 * Works on drawn results against the analysis server, which is started once for the class. Each
 * test draws a shortest-paths result on the yeast PPI network and then edits, recalculates,
 * expands or refocuses it. Node identifiers are systematic ids, while statusByName keys by xref
 * name, so a test uses both forms for the same protein. Recalculation reads the parameters stored
 * for the network id.
 */
package anat.network;

import static anat.AnatTestSupport.PPI;
import static anat.AnatTestSupport.directionByEdge;
import static anat.AnatTestSupport.execute;
import static anat.AnatTestSupport.focus;
import static anat.AnatTestSupport.run;
import static anat.AnatTestSupport.statusByName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anat.AnatTestSupport;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.NeighboursAlgorithmParams;
import anat.model.alg.ShortestPathsAlgorithmParams;
import anat.task.NetworkTask;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs on a drawn result: modify, recalculate with constraints, expand a node, and switching
 * between two results.
 */
public class WorkingOnAResultTest {

    /**
     * Systematic ids are used as node ids and in constraint keys; the gene names CDC28 and CLB2
     * appear only as statusByName keys.
     */
    private static final String CDC28 = "YBR160W";
    private static final String CLB2 = "YPR119W";

    @BeforeClass
    public static void startServer() throws Exception {
        AnatTestSupport.startServer();
    }

    /**
     * Each pair is a "source:target" string. A null networkId draws a new network, and an existing
     * id recomputes into that network.
     */
    private static CyNetwork shortestPaths(String networkId, String title, String... pairs) {
        return run(networkId, new ShortestPathsAlgorithmParams(PPI, null, null, Arrays.asList(pairs), null, null, null,
                null, null, title));
    }

    /** As the panel's Recalculate: the stored parameters with the network's current constraints. */
    private static CyNetwork recalculate(String networkId) {
        // Unlike run, this reuses the stored parameters as they are, so constraints set since the
        // last run are what change the result.
        return execute(new NetworkTask(networkId, AlgorithmParamsNetworkContext.getContext(networkId)));
    }

    @Test
    public void modifiedParametersAreRecomputedIntoTheSameNetwork() {
        String id = shortestPaths(null, "modified", "CLN3:CDH1").getIdentifier();
        int networks = Cytoscape.getNetworkSet().size();
        AlgorithmParams stored = AlgorithmParamsNetworkContext.getContext(id);

        CyNetwork network = shortestPaths(id, stored.getTitle(), "CDC20:CDC27");

        assertEquals(id, network.getIdentifier());
        // No network is added: the new result replaces the old contents under the same identifier.
        assertEquals(networks, Cytoscape.getNetworkSet().size());
        assertEquals(new HashSet<String>(Arrays.asList("CDC20", "CDC27")), statusByName(network).keySet());
        // The stored parameters now hold the new pair, which is what a later Recalculate would
        // use.
        assertEquals(Arrays.asList("CDC20:CDC27"),
                ((ShortestPathsAlgorithmParams) AlgorithmParamsNetworkContext.getContext(id)).getSet());
    }

    @Test
    public void recalculatingGoesAroundARemovedNode() {
        String id = shortestPaths(null, null, "CLN3:CDH1").getIdentifier();
        // CLB2 must lie on the first path, or removing it would not force a different route.
        assertTrue(statusByName(Cytoscape.getNetwork(id)).containsKey("CLB2"));

        ConstraintsAttributeHelper.removeNode(id, CLB2);
        Map<String, String> statuses = statusByName(recalculate(id));

        assertFalse(statuses.containsKey("CLB2"));
        assertEquals("SOURCE", statuses.get("CLN3"));
        assertEquals("TARGET", statuses.get("CDH1"));
        // After the recalculation the constraint reads "REMOVED", no longer pending.
        assertEquals("REMOVED", ConstraintsAttributeHelper.getNodeConstraints(id).get(CLB2));
    }

    @Test
    public void recalculatingDoesNotUseAnEdgeDirectedAgainstThePath() {
        String id = shortestPaths(null, null, "CDC28:CLB2").getIdentifier();
        String edge = CDC28 + " (pp) " + CLB2;
        assertTrue(directionByEdge(Cytoscape.getNetwork(id)).containsKey(edge));

        // With true the edge now points from CLB2 to CDC28, against the CDC28-to-CLB2 request.
        ConstraintsAttributeHelper.directEdge(id, edge, true);
        CyNetwork network = recalculate(id);

        assertFalse(directionByEdge(network).containsKey(edge));
        // CLB2 is still reached as the target, so the route goes around the reversed edge.
        assertEquals("TARGET", statusByName(network).get("CLB2"));
        // The stored value lists CLB2 first, which records the reversed direction, and is
        // committed by the run.
        assertEquals(CLB2 + ":" + CDC28 + ":DIRECTED", ConstraintsAttributeHelper.getEdgeConstraints(id).get(edge));
    }

    @Test
    public void expandingANodeMergesItsNeighboursIntoTheNetwork() {
        CyNetwork network = shortestPaths(null, null, "CLN3:CDH1");
        int networks = Cytoscape.getNetworkSet().size();

        // as the context menu's Expand Node on CDH1
        AlgorithmParams expand = new NeighboursAlgorithmParams(PPI, null, Arrays.asList("YGL003C"), "1", null);
        // Passing the network as the third argument merges the answer into it instead of drawing a
        // new one.
        CyNetwork expanded = execute(new NetworkTask(network.getIdentifier(), expand, network));

        assertEquals(network.getIdentifier(), expanded.getIdentifier());
        assertEquals(networks, Cytoscape.getNetworkSet().size());
        Map<String, String> statuses = statusByName(expanded);
        assertTrue(statuses.keySet().containsAll(Arrays.asList("CLN3", "CDC28", "CLB2", "CDH1", "CDC14", "CDC16")));
        // A neighbour brought in by the expansion is marked "EXPANDED".
        assertEquals("EXPANDED", statuses.get("CDC14"));
    }

    @Test
    public void eachResultKeepsItsOwnStatusesWhenFocused() {
        // CDC28 is in both results: between the endpoints in the first and the source in the
        // second.
        CyNetwork first = shortestPaths(null, null, "CLN3:CDH1");
        CyNetwork second = shortestPaths(null, null, "CDC28:CLB2");

        focus(first);
        // The status attribute is kept per node id, not per network, so focusing is what sets the
        // value for the network shown.
        assertEquals("NODE", Cytoscape.getNodeAttributes().getStringAttribute(CDC28, AttributeHelper.STATUS));
        recalculate(first.getIdentifier());
        focus(second);
        // Recalculating the first result in between must not carry its status over into the
        // second.
        assertEquals("SOURCE", Cytoscape.getNodeAttributes().getStringAttribute(CDC28, AttributeHelper.STATUS));
        focus(first);
        assertEquals("NODE", Cytoscape.getNodeAttributes().getStringAttribute(CDC28, AttributeHelper.STATUS));
    }
}
