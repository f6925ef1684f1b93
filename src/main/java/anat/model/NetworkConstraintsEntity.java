/*
 * Bundles node and edge constraint lists for XML export and import, written as repeated
 * "nodeConstraint" and "edgeConstraint" elements.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The node and edge constraints of a result network, as exported and imported by the
 * constraints dialog.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class NetworkConstraintsEntity {

    @XmlElement(name = "nodeConstraint")
    private List<NodeConstraint> nodeConstraints = new ArrayList<NodeConstraint>();
    @XmlElement(name = "edgeConstraint")
    private List<EdgeConstraint> edgeConstraints = new ArrayList<EdgeConstraint>();

    public NetworkConstraintsEntity() {
    }

    public NetworkConstraintsEntity(List<NodeConstraint> nodeConstraints, List<EdgeConstraint> edgeConstraints) {
        // The given lists are copied into this entity's own lists, so later changes to the
        // caller's lists do not reach it; a null argument leaves its list empty.
        if (nodeConstraints != null) {
            this.nodeConstraints.addAll(nodeConstraints);
        }
        if (edgeConstraints != null) {
            this.edgeConstraints.addAll(edgeConstraints);
        }
    }

    /**
     * Returns the internal list itself, so edits through it change the entity.
     */
    public List<NodeConstraint> getNodeConstraints() {
        return nodeConstraints;
    }

    public List<EdgeConstraint> getEdgeConstraints() {
        return edgeConstraints;
    }
}
