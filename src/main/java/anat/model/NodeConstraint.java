/*
 * Pairs a node id with a status name, both held as plain text. JAXB maps both fields, and the
 * setters let either be changed after creation.
 */
package anat.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A node constraint: node id and a NodeStatus name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NodeConstraint {

    private String nodeId;
    /**
     * Held as a string rather than an enum, so a name that matches no NodeStatus constant is
     * stored unchanged.
     */
    private String nodeStatus;

    public NodeConstraint() {
    }

    public NodeConstraint(String nodeId, String nodeStatus) {
        this.nodeId = nodeId;
        this.nodeStatus = nodeStatus;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }
}
