// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import cytoscape.giny.CytoscapeRootGraph;

import giny.model.Edge;
import giny.model.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A network: a subset of the root graph's nodes and edges, addressed by their root graph indices.
 * Adding an edge also adds its two nodes; removing a node also removes its edges.
 */
public class CyNetwork {

    private final String identifier;
    private final String title;
    private final Set<Integer> nodes = new LinkedHashSet<Integer>();
    private final Set<Integer> edges = new LinkedHashSet<Integer>();

    CyNetwork(String identifier, String title) {
        this.identifier = identifier;
        this.title = title;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public CyNode addNode(Node node) {
        addNode(node.getRootGraphIndex());
        return (CyNode) node;
    }

    public synchronized int addNode(int nodeIndex) {
        if (root().getNode(nodeIndex) != null) {
            nodes.add(nodeIndex);
        }
        return nodeIndex;
    }

    public CyEdge addEdge(Edge edge) {
        addEdge(edge.getRootGraphIndex());
        return (CyEdge) edge;
    }

    public synchronized int addEdge(int edgeIndex) {
        CyEdge edge = root().getEdge(edgeIndex);
        if (edge != null) {
            nodes.add(edge.getSource().getRootGraphIndex());
            nodes.add(edge.getTarget().getRootGraphIndex());
            edges.add(edgeIndex);
        }
        return edgeIndex;
    }

    /** Removes the node and its edges from this network (the root graph keeps them). */
    public synchronized boolean removeNode(int nodeIndex, boolean forceRemove) {
        // forceRemove is ignored, so the node and its edges always stay in the root graph. In
        // Cytoscape, a true forceRemove also removes the node from the root graph.
        if (!nodes.remove(nodeIndex)) {
            return false;
        }
        for (Iterator<Integer> it = edges.iterator(); it.hasNext();) {
            CyEdge edge = root().getEdge(it.next());
            if (edge.getSource().getRootGraphIndex() == nodeIndex
                    || edge.getTarget().getRootGraphIndex() == nodeIndex) {
                it.remove();
            }
        }
        return true;
    }

    public synchronized int[] getNodeIndicesArray() {
        return toArray(nodes);
    }

    public synchronized int[] getEdgeIndicesArray() {
        return toArray(edges);
    }

    /** The node with this index, or null when it is not in this network. */
    public synchronized CyNode getNode(int nodeIndex) {
        return nodes.contains(nodeIndex) ? root().getNode(nodeIndex) : null;
    }

    public int getEdgeSourceIndex(int edgeIndex) {
        return root().getEdge(edgeIndex).getSource().getRootGraphIndex();
    }

    public int getEdgeTargetIndex(int edgeIndex) {
        return root().getEdge(edgeIndex).getTarget().getRootGraphIndex();
    }

    public synchronized boolean containsNode(Node node) {
        return node != null && nodes.contains(node.getRootGraphIndex());
    }

    public synchronized boolean containsEdge(Edge edge) {
        return edge != null && edges.contains(edge.getRootGraphIndex());
    }

    public synchronized List<CyNode> nodesList() {
        List<CyNode> list = new ArrayList<CyNode>();
        for (int index : nodes) {
            list.add(root().getNode(index));
        }
        return list;
    }

    public synchronized List<CyEdge> edgesList() {
        List<CyEdge> list = new ArrayList<CyEdge>();
        for (int index : edges) {
            list.add(root().getEdge(index));
        }
        return list;
    }

    private static CytoscapeRootGraph root() {
        return Cytoscape.getRootGraph();
    }

    private static int[] toArray(Set<Integer> set) {
        int[] result = new int[set.size()];
        int i = 0;
        for (int index : set) {
            result[i++] = index;
        }
        return result;
    }
}
