package anat;

import static org.junit.Assert.assertTrue;

import analysisserver.AnalysisServer;

import anat.model.alg.AlgorithmParams;
import anat.network.AttributeHelper;
import anat.network.NetworkChangeListener;
import anat.task.NetworkTask;

import com.sun.net.httpserver.HttpServer;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Joins the parts as the program does, without a window: the analysis server stand-in on a free
 * port with the plug-in's xref files, the client pointed at it, and the network change listener.
 */
public class AnatTestSupport {

    public static final String PPI = "yeast_ppi.net";
    public static final String PDNA = "yeast_pdna.net";

    private static HttpServer server;

    /**
     * Synchronized with the null check, so the server and listener start only once per JVM and are
     * shared by every test class that calls this.
     */
    public static synchronized void startServer() throws IOException {
        if (server == null) {
            // Port 0 takes any free port. The xref path is relative to the working directory, so
            // tests must run one level below the project root.
            server = AnalysisServer.start(0, new File("../src/main/resources/anat/xref"));
            // Set after the server starts, because only then is the real port known. The client
            // reads the URL from this property.
            System.setProperty("anat.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/analysis");
            // The listener is created only with the first start. It is not kept in a field.
            new NetworkChangeListener();
        }
    }

    /**
     * Runs the request as the dialogs do: the constraints of networkId (null for a new network),
     * then a NetworkTask through the TaskManager. Returns the current network afterwards.
     */
    public static CyNetwork run(String networkId, AlgorithmParams params) {
        params.loadConstraints(networkId);
        return execute(new NetworkTask(networkId, params));
    }

    /** Runs the task through the TaskManager, as the panel and the context menu do. */
    public static CyNetwork execute(NetworkTask task) {
        // A false result from the TaskManager fails the calling test at once, instead of letting
        // it check a stale network.
        assertTrue("task failed", TaskManager.executeTask(task, new JTaskConfig()));
        // This relies on the task making its result the current network.
        return Cytoscape.getCurrentNetwork();
    }

    /** Focuses the network's view, as choosing its tab does. */
    public static void focus(CyNetwork network) {
        Cytoscape.setCurrentNetworkView(network.getIdentifier());
        // Fired by hand, as choosing the tab would, so that listeners switch the shared status
        // attributes to this network.
        Cytoscape.getDesktop().getNetworkViewManager().firePropertyChange("NETWORK_VIEW_FOCUSED", null,
                network.getIdentifier());
    }

    /** Node name (xref) to status, for the nodes of the network. */
    public static Map<String, String> statusByName(CyNetwork network) {
        Map<String, String> result = new HashMap<String, String>();
        for (int index : network.getNodeIndicesArray()) {
            String id = Cytoscape.getRootGraph().getNode(index).getIdentifier();
            // Nodes with the same name keep only the last status. A node without a name lands
            // under the null key.
            result.put(Cytoscape.getNodeAttributes().getStringAttribute(id, AttributeHelper.XREF_NAME),
                    Cytoscape.getNodeAttributes().getStringAttribute(id, AttributeHelper.STATUS));
        }
        return result;
    }

    /** Edge identifier to its isDirected value, for the edges of the network. */
    public static Map<String, String> directionByEdge(CyNetwork network) {
        Map<String, String> result = new HashMap<String, String>();
        for (int index : network.getEdgeIndicesArray()) {
            String id = Cytoscape.getRootGraph().getEdge(index).getIdentifier();
            result.put(id, Cytoscape.getEdgeAttributes().getStringAttribute(id, "isDirected"));
        }
        return result;
    }
}
