// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.giny;

import cytoscape.CyEdge;
import cytoscape.CyNode;

import java.util.HashMap;
import java.util.Map;

/**
 * The one graph all networks share: every node and edge lives here once, and its integer index
 * is valid in every network.
 */
public class CytoscapeRootGraph {

    private final Map<Integer, CyNode> nodes = new HashMap<Integer, CyNode>();
    private final Map<String, CyNode> nodesById = new HashMap<String, CyNode>();
    private final Map<Integer, CyEdge> edges = new HashMap<Integer, CyEdge>();
    private final Map<String, CyEdge> edgesById = new HashMap<String, CyEdge>();
    /**
     * Indices here start at 1 and count up, shared by nodes and edges; Cytoscape's root graph
     * gives negative indices.
     */
    private int nextIndex = 1;

    public synchronized CyNode getNode(int index) {
        return nodes.get(index);
    }

    public synchronized CyEdge getEdge(int index) {
        return edges.get(index);
    }

    public synchronized CyNode getNode(String identifier) {
        return nodesById.get(identifier);
    }

    public synchronized CyEdge getEdge(String identifier) {
        return edgesById.get(identifier);
    }

    /** Returns the node with this identifier, creating it when missing. */
    public synchronized CyNode createNode(String identifier) {
        CyNode node = nodesById.get(identifier);
        if (node == null) {
            node = new CyNode(nextIndex++, identifier);
            nodes.put(node.getRootGraphIndex(), node);
            nodesById.put(identifier, node);
        }
        return node;
    }

    /** Returns the edge with this identifier, creating it when missing. */
    public synchronized CyEdge createEdge(String identifier, CyNode source, CyNode target, String interaction) {
        CyEdge edge = edgesById.get(identifier);
        if (edge == null) {
            edge = new CyEdge(nextIndex++, identifier, source, target, interaction);
            edges.put(edge.getRootGraphIndex(), edge);
            edgesById.put(identifier, edge);
        }
        return edge;
    }
}
