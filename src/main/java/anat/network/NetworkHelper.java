/*
 * Loads NetworkData tables into a Cytoscape network and maintains node statuses on it.
 * buildNetwork switches the attribute set to the network and adds nodes before edges, since
 * whether edges may create missing nodes depends on whether node rows were given. It copies each
 * row's cells into attributes named by the header, then applies statuses from the algorithm
 * parameters. The other helpers empty a network, mark all but one node as EXPANDED, and copy nodes
 * of one network with their edges into another by shared root-graph indices.
 */
package anat.network;

import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmSetItem;
import anat.view.BackgroundDefinitionDialog;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.CyNode;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetworkHelper {

    /**
     * Each edge row holds source id, target id and interaction type in its first three cells, and
     * header column i is copied from cell i, so rows need at least as many cells as the header.
     * getCyEdge is called with create set, but nodes are created only when createNodesFromEdgeData
     * is true.
     */
    private static void addEdgesData(NetworkData networkData, boolean createNodesFromEdgeData, CyNetwork network, CyAttributes edgeAttributes, boolean setNormalStatus) throws IllegalArgumentException {
        // add edges data
        for (String [] edgeInfo : networkData.edgeData) {
            CyNode sourceNode = Cytoscape.getCyNode(edgeInfo[0], createNodesFromEdgeData);
            CyNode targetNode = Cytoscape.getCyNode(edgeInfo[1], createNodesFromEdgeData);
            CyEdge edge = Cytoscape.getCyEdge(sourceNode, targetNode, "interaction", edgeInfo[2], true);
            String edgeId = edge.getIdentifier();
            network.addEdge(edge);
            for (int i = 0; i < networkData.edgeHeader.length; i++) {
                edgeAttributes.setAttribute(edgeId, networkData.edgeHeader[i], edgeInfo[i]);
            }
            if (setNormalStatus) {
                edgeAttributes.setAttribute(edgeId, AttributeHelper.STATUS, EdgeStatus.EDGE.name());
            }
        }
    }

    /**
     * Creates a node per row with cell 0 as its id, copies the header columns and adds the xref id
     * and name looked up for that id. Returns true only when nodeData is null, telling
     * addEdgesData to create nodes from edge endpoints.
     */
    private static boolean addNodeData(XrefData xref, NetworkData networkData, CyNetwork network, CyAttributes nodeAttributes, boolean setNormalStatus) throws IllegalArgumentException {
        // add nodes data
        boolean createNodesFromEdgeData = false;
        if (networkData.nodeData != null) {
            for (String [] nodeInfo : networkData.nodeData) {
                String nodeId = nodeInfo[0];
                CyNode node = Cytoscape.getCyNode(nodeId, true);
                network.addNode(node);
                for (int i = 0; i < networkData.nodeHeader.length; i++) {
                    nodeAttributes.setAttribute(nodeId, networkData.nodeHeader[i], nodeInfo[i]);
                }
                String xrefId = xref.getId(nodeId);
                String xrefName = xref.getName(nodeId);
                nodeAttributes.setAttribute(nodeId, AttributeHelper.XREF_ID, xrefId);
                nodeAttributes.setAttribute(nodeId, AttributeHelper.XREF_NAME, xrefName);
                if (setNormalStatus) {
                    nodeAttributes.setAttribute(nodeId, AttributeHelper.STATUS, NodeStatus.NODE.name());
                }
            }
        } else { // no node definitions, interaction nodes ids were used implicitly
            createNodesFromEdgeData = true;
        }
        return createNodesFromEdgeData;
    }

    /**
     * Clears the given network
     *
     * @param network
     */
    public static void clearNetwork(CyNetwork network) {
        Cytoscape.destroyNetworkView(network);

        // Indices are read once into an array after the view is gone, so removing nodes does not
        // disturb the loop.
        int [] nodeIndices = network.getNodeIndicesArray();
        for (int nodeIndex : nodeIndices) {
            network.removeNode(nodeIndex, false);
        }
    }

    /**
     * Builds network data.
     *
     * @param network
     * @param networkData
     * @param algParams
     * @param setNormalStatus
     * @param useUniqueIdMap
     */
    public static void buildNetwork(CyNetwork network, NetworkData networkData, AlgorithmParams algParams, boolean setNormalStatus, boolean useUniqueIdMap) {
        String cytoscapeNetworkId = network.getIdentifier();
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        String bgnName = algParams.getBackGroundNetwork();
        String baseNetworkFileName = algParams.getBaseNetworkFileName();
        // The xref table is chosen by the base network file name and background network name from
        // the parameters, and is needed before any node rows are loaded.
        NetworkConfigurationInfo selectedNetworkInfo = BackgroundDefinitionDialog.findNetworkInfo(baseNetworkFileName);
        XrefData xref = BGNetworkContext.getXrefForBackgroundNetwork(selectedNetworkInfo.getNetworkFileName(), bgnName);

        // assign the attributes set according to the network ID
        AttributeHelper.changeAttributeSet(cytoscapeNetworkId, null);

        CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

        boolean createNodesFromEdgeData = addNodeData(xref, networkData, network, nodeAttributes, setNormalStatus);
        addEdgesData(networkData, createNodesFromEdgeData, network, edgeAttributes, setNormalStatus);

        // Set the node status from the Algorithm Parameters
        List<AlgorithmSetItem> items = algParams.getSetItems();
        if (items != null) {
            for (AlgorithmSetItem item : items) {
                    String xrefId = xref.getId(item.getId());
                    String xrefName = xref.getName(item.getId());
                    // Each item's status is written under both the xref id and the xref name of
                    // its id, replacing a status set above when either key is a node id.
                    nodeAttributes.setAttribute(xrefId, AttributeHelper.STATUS, item.getStatus().toString());
                    nodeAttributes.setAttribute(xrefName, AttributeHelper.STATUS, item.getStatus().toString());
            }
        }

        // Only ever set to true here; when useUniqueIdMap is false an existing value is left as it
        // is.
        if (useUniqueIdMap) {
            networkAttributes.setAttribute(cytoscapeNetworkId, AttributeHelper.USE_UNIQUE_ID_MAP, true);
        }

        // Set to true on every build.
        networkAttributes.setAttribute(cytoscapeNetworkId, AttributeHelper.MODIFIED_BEFORE_VIEWCHANGE, true);

    }

    /**
     * Set additional expanded node in the network
     * @param network
     * @param source
     * @param networkData
     */
    public static void setExpandedNodes(CyNetwork network, String source, NetworkData networkData) {
        // Every node whose toString differs from source gets EXPANDED, replacing its status; the
        // source node keeps its own.
        int [] nodeIndices = network.getNodeIndicesArray();
        CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
        for (int nodeIndex : nodeIndices) {
            CyNode currNode = (CyNode) network.getNode(nodeIndex);
            String currNodeName = currNode.toString();
            if (!source.equals(currNodeName)) {
                nodeAttributes.setAttribute(currNodeName, AttributeHelper.STATUS, NodeStatus.EXPANDED.name());
            }
        }

    }

    /**
     * Append edges and nodes of toAddNetwork to the majorNetwork
     *
     * @param majorNetwork
     * @param toAddNetwork
     */
    public static void appendNetworks(CyNetwork majorNetwork, CyNetwork toAddNetwork) {
        // Indices are those of the shared root graph, so the same index means the same node or
        // edge in both networks.
        int [] toAddNetworkIndx = toAddNetwork.getNodeIndicesArray();
        int [] majorNetworkIndx = majorNetwork.getNodeIndicesArray();

        Set<Integer> majorIndxSet = new HashSet<Integer>();
        for (int index : majorNetworkIndx) {
            majorIndxSet.add(index);
        }

        // map each node index to the indices of its edges
        int [] toAddNetworkEdges = toAddNetwork.getEdgeIndicesArray();
        // Each edge is recorded under both endpoints, once for a self-loop since the sets drop
        // duplicates, so it is found from whichever endpoint is new to the major network.
        HashMap<Integer,Set<Integer>> edgesMap = new HashMap<Integer,Set<Integer>>();
        for (int index : toAddNetworkEdges) {
            int source = toAddNetwork.getEdgeSourceIndex(index);
            int target = toAddNetwork.getEdgeTargetIndex(index);
            Set<Integer> sourceEdges = edgesMap.get(source);
            if (sourceEdges == null) {
                sourceEdges = new HashSet<Integer>();
                edgesMap.put(source, sourceEdges);
            }
            sourceEdges.add(index);
            Set<Integer> targetEdges = edgesMap.get(target);
            if (targetEdges == null) {
                targetEdges = new HashSet<Integer>();
                edgesMap.put(target, targetEdges);
            }
            targetEdges.add(index);
        }

        // add nodes that does not exist in the major network 
        for (int index : toAddNetworkIndx) {
            // Only nodes missing from the major network are added, with all their edges; an edge
            // whose endpoints were both already there is not copied. E.g. toAdd nodes 1 and 2
            // joined by edge 7, major holding 1: node 2 and edge 7 are added.
            if (!majorIndxSet.contains(index)) {
                majorNetwork.addNode(index);
                Set<Integer> newNodeEdges = edgesMap.get(index);
                if (newNodeEdges == null) {
                    continue;
                }
                for (int edgeIndex : newNodeEdges) {
                    majorNetwork.addEdge(edgeIndex);
                }
            }
        }
    }

}
