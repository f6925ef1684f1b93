/*
 * Holds a named background network's edits as lists of node and edge records, which JAXB writes as
 * repeated "node" and "edge" elements. The table constructor turns string rows into records,
 * padding short rows with null. RequestUtils later reads the records to build the bgNodes and
 * bgEdges request values. NodeData compares by id alone, so list lookups such as contains or
 * remove treat two edits of one node as the same.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A background network: named edits of a base network's nodes and edges.
 */
@XmlRootElement(name = "bgNetworkEntity")
@XmlAccessorType(XmlAccessType.FIELD)
public class BGnetworkEntity {

    private String networkName;
    /**
     * Kept as text and sent unchanged as bgDefaultConfidence; null leaves that pair out of the
     * request.
     */
    private String defaultConfidence;
    @XmlElement(name = "node")
    private List<NodeData> nodesData = new ArrayList<NodeData>();
    @XmlElement(name = "edge")
    private List<EdgeData> edgesData = new ArrayList<EdgeData>();

    public BGnetworkEntity() {
    }

    /**
     * @param nodes rows {id, operation, confidence?, info?}
     * @param edges rows {from, to, action, confidence?, info?}
     * Missing optional cells become null.
     */
    public BGnetworkEntity(String networkName, List<String[]> nodes, String defaultConfidence, List<String[]> edges) {
        this.networkName = networkName;
        this.defaultConfidence = defaultConfidence;
        // A null row list leaves the matching record list empty rather than null.
        if (nodes != null) {
            for (String[] row : nodes) {
                // Cells are read by position, e.g. {"P1","SET"} gives a null confidence and a null
                // info; cells past index 3 are ignored.
                nodesData.add(new NodeData(cell(row, 0), cell(row, 1), cell(row, 2), cell(row, 3)));
            }
        }
        if (edges != null) {
            for (String[] row : edges) {
                // Same padding for edges, with cells past index 4 ignored.
                edgesData.add(new EdgeData(cell(row, 0), cell(row, 1), cell(row, 2), cell(row, 3), cell(row, 4)));
            }
        }
    }

    private static String cell(String[] row, int index) {
        // Only the upper bound is checked; a null row throws NullPointerException at row.length.
        return index < row.length ? row[index] : null;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getDefaultConfidence() {
        return defaultConfidence;
    }

    public void setDefaultConfidence(String defaultConfidence) {
        this.defaultConfidence = defaultConfidence;
    }

    /**
     * Returns the live list, so adding or removing through it edits this entity directly.
     */
    public List<NodeData> getNodesData() {
        return nodesData;
    }

    public List<EdgeData> getEdgesData() {
        return edgesData;
    }

    /**
     * A node edit. Equal by node id only, so a node is listed once.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class NodeData {

        private String nodeId;
        /** a BGNodesTableAction name: SET, REMOVE or ADD */
        private String operation;
        private String confidence;
        private String info;

        public NodeData() {
        }

        public NodeData(String nodeId, String operation, String confidence, String info) {
            this.nodeId = nodeId;
            this.operation = operation;
            this.confidence = confidence;
            this.info = info;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getOperation() {
            return operation;
        }

        public String getConfidence() {
            return confidence;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }

        public String getInfo() {
            return info;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof NodeData)) {
                return false;
            }
            // Operation, confidence and info are ignored, so two edits of one node with different
            // operations count as equal.
            String otherId = ((NodeData) obj).nodeId;
            return nodeId == null ? otherId == null : nodeId.equals(otherId);
        }

        @Override
        public int hashCode() {
            // Uses only the id, matching equals; a null id hashes to 0, and equals treats two null
            // ids as equal.
            return nodeId == null ? 0 : nodeId.hashCode();
        }
    }

    /**
     * An edge edit.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class EdgeData {

        /**
         * EdgeData has no equals override, so unlike NodeData, two records of the same edge stay
         * distinct in lists.
         */
        private String fromNodeId;
        private String toNodeId;
        /** a BGEdgesTableAction name: SET_DIRECTED, SET_UNDIRECTED or REMOVE_EDGE */
        private String action;
        private String confidence;
        /**
         * Not part of the request text RequestUtils builds; it travels only through the XML form.
         */
        private String additionalInfo;

        public EdgeData() {
        }

        public EdgeData(String fromNodeId, String toNodeId, String action, String confidence, String additionalInfo) {
            this.fromNodeId = fromNodeId;
            this.toNodeId = toNodeId;
            this.action = action;
            this.confidence = confidence;
            this.additionalInfo = additionalInfo;
        }

        public String getFromNodeId() {
            return fromNodeId;
        }

        public String getToNodeId() {
            return toNodeId;
        }

        public String getAction() {
            return action;
        }

        public String getConfidence() {
            return confidence;
        }

        public void setConfidence(String confidence) {
            this.confidence = confidence;
        }

        public String getAdditionalInfo() {
            return additionalInfo;
        }
    }
}
