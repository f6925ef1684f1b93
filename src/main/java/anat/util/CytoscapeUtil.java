package anat.util;

import cytoscape.Cytoscape;

import giny.model.Edge;
import giny.model.Node;

/**
 * Graph look-ups on the host's networks.
 */
public class CytoscapeUtil {

    /**
     * Finds an edge of the current network between two nodes: from source to target, and when
     * not directed also from target to source.
     *
     * @return the edge, or null if there is none
     */
    public static Edge findEdge(Node source, Node target, boolean directed) {
        String sourceId = source.getIdentifier();
        String targetId = target.getIdentifier();
        // Scans every edge of the current network and returns the first match, so cost grows with
        // the edge count.
        for (int edgeIndex : Cytoscape.getCurrentNetwork().getEdgeIndicesArray()) {
            Edge edge = Cytoscape.getRootGraph().getEdge(edgeIndex);
            // Indices the root graph has no edge for are skipped.
            if (edge == null) {
                continue;
            }
            String edgeSourceId = edge.getSource().getIdentifier();
            String edgeTargetId = edge.getTarget().getIdentifier();
            // Ends are matched by identifier, not by node identity.
            if (edgeSourceId.equals(sourceId) && edgeTargetId.equals(targetId)) {
                return edge;
            }
            if (!directed && edgeSourceId.equals(targetId) && edgeTargetId.equals(sourceId)) {
                return edge;
            }
        }
        return null;
    }
}
