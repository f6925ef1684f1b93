/*
 * Requests a subnetwork computation from the server and turns the result into a Cytoscape network.
 * run submits the algorithm parameters, takes the request id from the reply, and polls every ten
 * seconds until results arrive or halt sets the interrupted flag. processResult then parses the
 * reply, reports errors or asks about warnings, picks or creates the target network and builds it.
 * refreshNetworkView then shows the network with a layout and style. With the expansion
 * constructor, nodes are built in a temporary network, merged into the given one, and the
 * temporary network is destroyed.
 */
package anat.task;

import anat.client.Client;
import anat.client.RequestUtils;
import anat.client.ResponseUtils;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmType;
import anat.model.alg.ExplanatoryPathwaysAlgorithmParams;
import anat.model.alg.NeighboursAlgorithmParams;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.NetworkData;
import anat.network.NetworkHelper;
import anat.view.TextAreaPanel;
import anat.vizstyles.VizStyles;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.layout.CyLayouts;
import cytoscape.task.Task;
import cytoscape.task.TaskMonitor;
import cytoscape.util.CyNetworkNaming;

import java.net.UnknownHostException;

import javax.swing.JOptionPane;

public class NetworkTask implements Task {

    private static final String TITLE = "Retrieving subnetwork...";

    private static final String CONNECTING_STATUS = "Connecting to server, requesting network...";

    private static final String CALCULATING_STATUS = "Waiting for server to calculate network...";

    private static final String BUILDING_STATUS = "Building network...";

    private static final String RENDERING_STATUS = "Rendering network view...";

    /**
     * Kamada-kawai is used only for a neighbours search that is not an expansion; every other case
     * uses force-directed.
     */
    private static final String NEAREST_NEIGHBOURS_LAYOUT_ALGORITHM = "kamada-kawai";
    private static final String DEFAULT_LAYOUT_ALGORITHM = "force-directed";

    private static final String ERROR_MESSAGE = "An error has occured. Unable to build network.";

    private static final String WARNING_MESSAGE = "A warning has occured. Build network?";

    /**
     * The submit reply may carry this prefix before the id; everything after it, trimmed, is taken
     * as the id.
     */
    private static final String REQUEST_ID_MARKER = "request id:";

    private AlgorithmParams algParams;

    private TaskMonitor taskMonitor;

    /**
     * Null means a new network is created. A non-null id without expansion means that network is
     * cleared and rebuilt. It is updated to the network that is finally shown.
     */
    private String networkId;

    /**
     * Volatile because halt writes it from the caller's thread while run reads it in the polling
     * loop.
     */
    private volatile boolean interrupted;

    /**
     * true if node expansion requested
     */
    private boolean expandNodesFlag;

    /**
     * Network that receives the expanded nodes; set only by the expansion constructor.
     */
    private CyNetwork currNetwork;

    /**
     * Constructor of network retrieval procedure when network already created. Only nodes added to the
     * existing one and not overwriten.
     *
     * @param cytoscapeNetworkId
     * @param algParams
     * @param network            to explore nodes
     */
    public NetworkTask(String cytoscapeNetworkId, AlgorithmParams algParams, CyNetwork network) {

        this(cytoscapeNetworkId, algParams);
        this.currNetwork = network;
        // Expansion mode needs algParams to be NeighboursAlgorithmParams with at least one entry
        // in its set, since refreshNetworkView casts to that type and reads the first entry as the
        // source node.
        this.expandNodesFlag = true;

    }

    public NetworkTask(String cytoscapeNetworkId, AlgorithmParams algParams) {
        this.algParams = algParams;
        this.networkId = cytoscapeNetworkId;
        this.expandNodesFlag = false;
    }

    public void setTaskMonitor(TaskMonitor tm) throws IllegalThreadStateException {
        this.taskMonitor = tm;
    }

    public String getTitle() {
        return TITLE;
    }

    public void halt() {
        interrupted = true;
        taskMonitor.setStatus("Canceling task...");
    }

    public void run() {

        try {

            taskMonitor.setStatus(CONNECTING_STATUS);
            taskMonitor.setPercentCompleted(-1);

            String requestId = Client.sendRequest(RequestUtils.mapToRequest(algParams));
            // extract sessionId if print starts with request id
            int idStart = requestId.indexOf(REQUEST_ID_MARKER);
            if (idStart >= 0) {
                requestId = requestId.substring(idStart + REQUEST_ID_MARKER.length());
            }
            // Example: the reply "request id: 42\n" becomes " 42\n" after the marker and "42"
            // after trim; a reply without the marker is trimmed whole.
            requestId = requestId.trim();

            String networkContent = "";

            taskMonitor.setStatus(CALCULATING_STATUS);
            // poll the server until the results are ready or the task is halted
            while (!interrupted) {

                // The sleep comes before each poll, so the first results request goes out at least
                // ten seconds after submission; a halt during the sleep still lets one more poll
                // be sent.
                Thread.sleep(10000);
                String responseContent = Client.sendRequest("getresults=" + requestId);
                // Any reply that does not start with this prefix ends the loop and is passed on as
                // the result.
                if (!responseContent.startsWith("no results for id")) {
                    networkContent = responseContent;
                    break;
                }
            }

            // A halt discards even results that arrived in the last poll, and progress is left as
            // it was.
            if (interrupted) {
                return;
            }

            processResult(networkContent, requestId);

            // The success path returns here, so the closing setPercentCompleted(100) runs only
            // after an exception.
            return;

        } catch (UnknownHostException e) {
            // An unknown host gets a connectivity hint; any other exception reports its own
            // message.
            taskMonitor.setException(e, e.getMessage() + " isn't reachable, "
                    + "check your internet connection, " + "try to connect to the server with browser and then retry");
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            taskMonitor.setException(ex, ex.getMessage());
        }

        taskMonitor.setPercentCompleted(100);
    }

    private void processResult(String networkContent, String requestId) throws Exception {

        taskMonitor.setPercentCompleted(30);
        taskMonitor.setStatus(BUILDING_STATUS);

        NetworkData networkData = ResponseUtils.parseResponse(networkContent);

        // Errors stop processing before any network is looked up, cleared or created.
        if (networkData.errors != null) {

            JOptionPane.showMessageDialog(null, new TextAreaPanel(ERROR_MESSAGE, networkData.errors), "Error",
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Starts at OK_OPTION, so the build goes ahead when there are no warnings. Cancel and a
        // closed dialog build nothing.
        int choice = JOptionPane.OK_OPTION;
        if (networkData.warnings != null) {
            choice = JOptionPane.showConfirmDialog(null, new TextAreaPanel(WARNING_MESSAGE, networkData.warnings),
                    "Warning", JOptionPane.OK_CANCEL_OPTION);
        }

        if (choice != JOptionPane.OK_OPTION) {
            return;
        }

        // The default title joins base network file name, algorithm type and return set and goes
        // through CyNetworkNaming's suggestion. A non-blank title on explanatory pathways
        // parameters replaces it as given, without that step.
        String networkTitle = CyNetworkNaming.getSuggestedNetworkTitle(algParams.getBaseNetworkFileName() + ", "
                + algParams.getAlgorithmType() + ", " + algParams.getReturnSet());

        if (algParams instanceof ExplanatoryPathwaysAlgorithmParams) {

            String title = algParams.getTitle();

            if (title != null) {

                String trimmedTitle = title.trim();
                if (!trimmedTitle.isEmpty()) {
                    networkTitle = trimmedTitle;
                }
            }
        }

        CyNetwork network;
        // create the network only if were not doing node expansion.
        if (networkId != null && !expandNodesFlag) {
            network = Cytoscape.getNetwork(networkId);
            NetworkHelper.clearNetwork(network);
        } else {

            // The network is created without a view (false), and refreshNetworkView creates the
            // view. Its id is stored so the context, style and focus calls use this network.
            network = Cytoscape.createNetwork(networkTitle, false);

            this.networkId = network.getIdentifier();
        }

        // The request id becomes the session id, and the parameters are stored in
        // AlgorithmParamsNetworkContext under the target network id.
        algParams.setSessionId(requestId);
        AlgorithmParamsNetworkContext.setContext(networkId, algParams);

        boolean useUniqueIdMap = true;
        boolean setNormalStatus = true;

        AlgorithmType algType = algParams.getAlgorithmType();

        String layoutAlgorithm = DEFAULT_LAYOUT_ALGORITHM;

        // A plain neighbours search builds without the unique id map and uses kamada-kawai. With
        // expansion it keeps the map and force-directed, like all other algorithm types.
        if (AlgorithmType.NEIGHBOURS == algType && !expandNodesFlag) {
            useUniqueIdMap = false;
            layoutAlgorithm = NEAREST_NEIGHBOURS_LAYOUT_ALGORITHM;
        }

        NetworkHelper.buildNetwork(network, networkData, algParams, setNormalStatus, useUniqueIdMap);

        taskMonitor.setPercentCompleted(60);
        taskMonitor.setStatus(RENDERING_STATUS);

        refreshNetworkView(network, networkData, layoutAlgorithm);

    }

    private void refreshNetworkView(CyNetwork network, NetworkData networkData, String layoutAlgorithm) {

        // Without expansion the built network itself is made current and given a view.
        if (!expandNodesFlag) {
            Cytoscape.setCurrentNetwork(network.getIdentifier());

            Cytoscape.createNetworkView(network, network.getTitle(), CyLayouts.getLayout(layoutAlgorithm));
        } else {
            // In expansion mode the first set entry is the source node. The temporary network is
            // marked against it, merged into currNetwork and destroyed. networkId then switches to
            // currNetwork, so the style and focus calls below target it.
            String source = ((NeighboursAlgorithmParams) algParams).getSet().get(0);

            NetworkHelper.setExpandedNodes(network, source, networkData);

            NetworkHelper.appendNetworks(currNetwork, network);

            Cytoscape.destroyNetwork(network);

            // append to the currNetwork
            this.networkId = currNetwork.getIdentifier();
            Cytoscape.setCurrentNetwork(currNetwork.getIdentifier());
            Cytoscape.createNetworkView(currNetwork, currNetwork.getTitle(), CyLayouts.getLayout(layoutAlgorithm));
        }

        Cytoscape.setCurrentNetworkView(networkId);

        VizStyles.applyAnatStyle(networkId);

        Cytoscape.getDesktop().getNetworkViewManager()
                .firePropertyChange("NETWORK_VIEW_FOCUSED", null, networkId);

    }
}
