/*
 * Records pending user constraints on nodes and edges of a network and later turns them into final
 * ones. Each change writes a STATUS attribute on the node or edge, and also an entry in a
 * per-network map attribute. Node map values are a NodeStatus name; edge map values are
 * "source:target:status" strings. removeNode, removeEdge, addEdge and directEdge only create
 * pending entries, and removeNodeConstraint and removeEdgeConstraint undo an entry and restore the
 * plain status. processConstraintMaps promotes pending entries to final statuses and writes the
 * maps back, with all state kept in Cytoscape's global node, edge and network attribute stores.
 */
package anat.network;

import cytoscape.CyEdge;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConstraintsAttributeHelper {

    /** Network Attribute key */
    public static String NODE_CONSTRAINTS = "nodeconstraints";
    /** Network Attribute key */
    public static String EDGE_CONSTRAINTS = "edgeconstraints";
    /**
     * Edge attribute holding the orientation as one of the strings UNDIRECTED, DIRECTED or
     * INVERSE_DIRECTED; directEdge reads a missing value as UNDIRECTED.
     */
    public static String IS_DIRECTED = "isDirected";
    /**
     * Boolean edge attribute set when directEdge orients an edge that had been undirected;
     * removeEdgeConstraint uses it to choose between going back to UNDIRECTED and flipping the
     * orientation.
     */
    public static String IS_NEW_DIRECTED = "isNewDirected";
    public static String UNDIRECTED = "0";
    public static String DIRECTED = "1";
    /**
     * Used when the edge is oriented from its target to its source, matching the
     * "target:source:status" map entry that directEdge writes.
     */
    public static String INVERSE_DIRECTED = "-1";

    /**
     * Marks the node REMOVED_PENDING in its own STATUS attribute and in the network's node
     * constraint map, creating the map when the network has none; an existing entry for the node
     * is overwritten.
     */
    public static void removeNode(String cytoscapeNetworkId, String nodeId) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();

        nodeAttributes.setAttribute(nodeId, AttributeHelper.STATUS, NodeStatus.REMOVED_PENDING.name());
        Map<String, String> nodeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                NODE_CONSTRAINTS);
        if (nodeConstraints == null) {
            nodeConstraints = new HashMap<String, String>();
        }
        nodeConstraints.put(nodeId, NodeStatus.REMOVED_PENDING.name());
        // Written back in every case, which also stores a map that was just created.
        networkAttributes.setMapAttribute(cytoscapeNetworkId, NODE_CONSTRAINTS, nodeConstraints);
    }

    /**
     * Add edge as pending removed when the edge id given
     * @param edgeId format "<source> (<interaction-Type>) <target>"
     */
    public static void removeEdge(String cytoscapeNetworkId, String edgeId) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

        // STATUS is set before the edge is looked up, so it is written even when the root graph
        // has no such edge and the method returns without touching the map.
        edgeAttributes.setAttribute(edgeId, AttributeHelper.STATUS, EdgeStatus.REMOVED_PENDING.name());
        Map<String, String> edgeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                EDGE_CONSTRAINTS);
        if (edgeConstraints == null) {
            edgeConstraints = new HashMap<String, String>();
        }
        CyEdge edge = Cytoscape.getRootGraph().getEdge(edgeId);
        if (edge == null) {
            return;
        }
        // format "source:target:status"
        String sourceId = edge.getSource().getIdentifier();
        String targetId = edge.getTarget().getIdentifier();
        // Example: an edge "A (pp) B" running from A to B gives the value "A:B:REMOVED_PENDING".
        edgeConstraints.put(edgeId, sourceId + ":" + targetId + ":" + EdgeStatus.REMOVED_PENDING.name());
        networkAttributes.setMapAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS, edgeConstraints);
    }

    /**
     * Add edge as pending added
     */
    public static void addEdge(String cytoscapeNetworkId, String sourceId, String targetId) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

        // The edge need not exist in the graph: its id is built from the node ids with a "?"
        // interaction, e.g. "A" and "B" give "A (?) B" and the map value "A:B:ADDED_PENDING".
        String edgeId = sourceId + " (?) " + targetId; // format "<source> (?) <target>"
        edgeAttributes.setAttribute(edgeId, AttributeHelper.STATUS, EdgeStatus.ADDED_PENDING.name());
        Map<String, String> edgeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                EDGE_CONSTRAINTS);
        if (edgeConstraints == null) {
            edgeConstraints = new HashMap<String, String>();
        }
        edgeConstraints.put(edgeId, sourceId + ":" + targetId + ":" + EdgeStatus.ADDED_PENDING.name());
        networkAttributes.setMapAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS, edgeConstraints);
    }

    /**
     * Gives an edge an orientation as a pending constraint: oppositeDirection false means source
     * to target, true means target to source.
     */
    public static void directEdge(String cytoscapeNetworkId, String edgeId, boolean oppositeDirection) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

        // get directed orientation and set it accordingly
        String previousDirection = Cytoscape.getEdgeAttributes().getStringAttribute(edgeId, IS_DIRECTED);
        // A missing IS_DIRECTED value counts as UNDIRECTED.
        if (previousDirection == null) {
            previousDirection = UNDIRECTED;
        }

        boolean wasDirected = previousDirection.equals(DIRECTED);
        boolean wasInverseDirected = previousDirection.equals(INVERSE_DIRECTED);
        boolean wasUndirected = previousDirection.equals(UNDIRECTED);
        
        // Stays DIRECTED when the stored value is none of the three known strings, since no branch
        // below then matches.
        String newDirection = DIRECTED;
        
        // directed edge can be just in <direction> XOR in <opposite direction>
        if (wasDirected && oppositeDirection) {
            newDirection = INVERSE_DIRECTED;
        } else if (wasInverseDirected && ! oppositeDirection) {
            newDirection = DIRECTED;
        } else if (wasDirected || wasInverseDirected) {
            // An edge already oriented the requested way is left alone, e.g. DIRECTED with
            // oppositeDirection false returns here and nothing is written, while DIRECTED with
            // true flips to INVERSE_DIRECTED above.
            return; // let directed edge intact
        } else if (wasUndirected && oppositeDirection) {
            newDirection = INVERSE_DIRECTED;
        } else if (wasUndirected && ! oppositeDirection) {
            newDirection = DIRECTED;
        }

        // set the new direction
        edgeAttributes.setAttribute(edgeId, IS_DIRECTED, newDirection);
        edgeAttributes.setAttribute(edgeId, AttributeHelper.STATUS, EdgeStatus.DIRECTED_PENDING.name());

        // Only an edge that started undirected or without a value gets the flag, because
        // newDirection is DIRECTED or INVERSE_DIRECTED here; a directed edge that is flipped keeps
        // whatever flag it had.
        if (wasUndirected && !newDirection.equals(UNDIRECTED)) {
            // mark this edge as new directed, in case there is a need to revert
            edgeAttributes.setAttribute(edgeId, IS_NEW_DIRECTED, true);
        }

        Map<String, String> edgeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                EDGE_CONSTRAINTS);
        if (edgeConstraints == null) {
            edgeConstraints = new HashMap<String, String>();
        }
        // As in removeEdge, the edge attributes above are already written when the edge is not
        // found, and the map is then left unchanged.
        CyEdge edge = Cytoscape.getRootGraph().getEdge(edgeId);
        if (edge == null) {
            return;
        }
        // format "source:target:status" - opposite direction: "target:source:status"
        String sourceId = edge.getSource().getIdentifier();
        String targetId = edge.getTarget().getIdentifier();

        // The entry lists the endpoints in the requested travel order: for an edge A to B with
        // oppositeDirection true the value is "B:A:DIRECTED_PENDING".
        if (oppositeDirection) {
            edgeConstraints.put(edgeId, targetId + ":" + sourceId + ":" + EdgeStatus.DIRECTED_PENDING.name());
        } else {
            edgeConstraints.put(edgeId, sourceId + ":" + targetId + ":" + EdgeStatus.DIRECTED_PENDING.name());
        }
        networkAttributes.setMapAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS, edgeConstraints);
    }

    /**
     * Drops the node's map entry and deletes the map attribute once it is empty; the STATUS reset
     * to NODE happens even when no map exists.
     */
    public static void removeNodeConstraint(String cytoscapeNetworkId, String nodeId) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        if (networkAttributes.hasAttribute(cytoscapeNetworkId, NODE_CONSTRAINTS)) {
            Map<String, String> nodeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                    NODE_CONSTRAINTS);
            nodeConstraints.remove(nodeId);
            if (nodeConstraints.isEmpty()) {
                networkAttributes.deleteAttribute(cytoscapeNetworkId, NODE_CONSTRAINTS);
            } else {
                networkAttributes.setMapAttribute(cytoscapeNetworkId, NODE_CONSTRAINTS, nodeConstraints);
            }
        }

        Cytoscape.getNodeAttributes().setAttribute(nodeId, AttributeHelper.STATUS, NodeStatus.NODE.name());
    }

    /**
     * Undoes one edge constraint: removes its map entry, deleting the attribute when the map
     * empties, resets STATUS to EDGE and, for direction constraints, restores the orientation.
     */
    public static void removeEdgeConstraint(String cytoscapeNetworkId, String edgeId) {
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        // Read before the entry is removed, because the revert step below needs to know which kind
        // of constraint it was.
        String constraint = getEdgeConstraints(cytoscapeNetworkId).get(edgeId);

        if (networkAttributes.hasAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS)) {
            Map<String, String> edgeConstraints = networkAttributes.getMapAttribute(cytoscapeNetworkId,
                    EDGE_CONSTRAINTS);
            edgeConstraints.remove(edgeId);
            if (edgeConstraints.isEmpty()) {
                networkAttributes.deleteAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS);
            } else {
                networkAttributes.setMapAttribute(cytoscapeNetworkId, EDGE_CONSTRAINTS, edgeConstraints);
            }
        }
        Cytoscape.getEdgeAttributes().setAttribute(edgeId, AttributeHelper.STATUS, EdgeStatus.EDGE.name());

        // revert the edge direction, which only a direction constraint changed
        if (constraint == null || !constraint.contains(EdgeStatus.DIRECTED.name())) {
            // Returns for any entry whose text lacks "DIRECTED"; both DIRECTED and
            // DIRECTED_PENDING values contain it, so either kind of direction constraint goes on
            // to the revert.
            return;
        }
        String isDirected = Cytoscape.getEdgeAttributes().getStringAttribute(edgeId, IS_DIRECTED);
        Boolean isNewDirected = Cytoscape.getEdgeAttributes().getBooleanAttribute(edgeId, IS_NEW_DIRECTED);

        // An edge oriented from undirected goes back to UNDIRECTED; otherwise the orientation is
        // flipped, e.g. "-1" becomes "1", which undoes directEdge flipping a directed edge.
        if (isNewDirected != null && isNewDirected) {
            Cytoscape.getEdgeAttributes().setAttribute(edgeId, IS_DIRECTED, UNDIRECTED);
        } else if (INVERSE_DIRECTED.equals(isDirected)) {
            Cytoscape.getEdgeAttributes().setAttribute(edgeId, IS_DIRECTED, DIRECTED);
        } else if (DIRECTED.equals(isDirected)) {
            Cytoscape.getEdgeAttributes().setAttribute(edgeId, IS_DIRECTED, INVERSE_DIRECTED);
        }
    }

    /**
     * Returns the stored map, or a new empty map when the network has none; that empty map is not
     * stored.
     */
    public static Map<String, String> getNodeConstraints(String cytoscapeNetworkId) {
        Map<String, String> nodeConstraints = Cytoscape.getNetworkAttributes().
                getMapAttribute(cytoscapeNetworkId, ConstraintsAttributeHelper.NODE_CONSTRAINTS);
        if (nodeConstraints == null) {
            nodeConstraints = new HashMap<String, String>();
        }
        return nodeConstraints;
    }

    public static Map<String, String> getEdgeConstraints(String cytoscapeNetworkId) {
        Map<String, String> edgeConstraints = Cytoscape.getNetworkAttributes().getMapAttribute(cytoscapeNetworkId,
                ConstraintsAttributeHelper.EDGE_CONSTRAINTS);
        if (edgeConstraints == null) {
            edgeConstraints = new HashMap<String, String>();
        }
        return edgeConstraints;
    }

    /**
     * Promotes pending constraints and writes both maps back, returning them under the
     * NODE_CONSTRAINTS and EDGE_CONSTRAINTS keys. A key is present only if its map had entries
     * before processing, so a returned map can be empty after removals.
     */
    public static Map<String, Map<String,String>> processConstraintMaps(String cytoscapeNetworkId) {
        Map<String, Map<String,String>> processedConstraintsMap = new HashMap<String, Map<String,String>>(2);
        
        Map<String, String> nodeConstraintMap = getNodeConstraints(cytoscapeNetworkId);
        if (nodeConstraintMap.size() != 0) {

            // A copy of the keys is walked, so that entries can be removed from the map.
            for (String node : new ArrayList<String>(nodeConstraintMap.keySet())) {
                // valueOf throws IllegalArgumentException for a stored value that is not a
                // NodeStatus name; statuses other than the two pending ones are kept as they are.
                NodeStatus status = NodeStatus.valueOf(nodeConstraintMap.get(node));
                if (status == NodeStatus.REMOVED_PENDING) {
                    nodeConstraintMap.put(node, NodeStatus.REMOVED.name());
                } else if (status == NodeStatus.CONSTRAINT_REMOVED_PENDING) {
                    nodeConstraintMap.remove(node);
                }

            }
            Cytoscape.getNetworkAttributes().setMapAttribute(cytoscapeNetworkId,
                    ConstraintsAttributeHelper.NODE_CONSTRAINTS, nodeConstraintMap);
            processedConstraintsMap.put(ConstraintsAttributeHelper.NODE_CONSTRAINTS, nodeConstraintMap);
        }

        Map<String, String> edgeConstraintMap = getEdgeConstraints(cytoscapeNetworkId);
        if (edgeConstraintMap.size() != 0) {

            for (String edge : new ArrayList<String>(edgeConstraintMap.keySet())) {
                // The status is the third field of "source:target:status", e.g.
                // "A:B:DIRECTED_PENDING" becomes "A:B:DIRECTED" under the same edge key, and
                // CONSTRAINT_REMOVED_PENDING entries are dropped.
                String [] edgeData = edgeConstraintMap.get(edge).split(":");
                EdgeStatus status = EdgeStatus.valueOf(edgeData[2]);
                if (status == EdgeStatus.REMOVED_PENDING) {
                    edgeConstraintMap.put(edge, edgeData[0]+":"+edgeData[1]+":"+EdgeStatus.REMOVED.name());
                } else if (status == EdgeStatus.DIRECTED_PENDING) {
                    edgeConstraintMap.put(edge, edgeData[0]+":"+edgeData[1]+":"+EdgeStatus.DIRECTED.name());
                } else if (status == EdgeStatus.ADDED_PENDING) {
                    edgeConstraintMap.put(edge, edgeData[0]+":"+edgeData[1]+":"+EdgeStatus.ADDED.name());
                } else if (status == EdgeStatus.CONSTRAINT_REMOVED_PENDING) {
                    edgeConstraintMap.remove(edge);
                }

            }
            // Written back even when every entry was removed, so the attribute may then hold an
            // empty map.
            Cytoscape.getNetworkAttributes().setMapAttribute(cytoscapeNetworkId,
                    ConstraintsAttributeHelper.EDGE_CONSTRAINTS, edgeConstraintMap);
            processedConstraintsMap.put(ConstraintsAttributeHelper.EDGE_CONSTRAINTS, edgeConstraintMap);
        }
        return processedConstraintsMap;
    }
}
