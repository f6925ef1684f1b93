/*
 * Records one edge's constraint by its end node ids, an EdgeStatus and two direction flags. JAXB
 * maps the fields directly, and the no-argument constructor is there for unmarshalling.
 */
package anat.model;

import anat.network.EdgeStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * An edge constraint, given by its end nodes' ids rather than the edge id.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class EdgeConstraint {

    private String sourceId;
    private String targetId;
    private EdgeStatus edgeStatus;
    private boolean directed;
    /** directed from target to source */
    private boolean reversed;

    public EdgeConstraint() {
    }

    /**
     * Values are stored unchecked; null ids or a null status stay null.
     */
    public EdgeConstraint(String sourceId, String targetId, EdgeStatus edgeStatus, boolean directed, boolean reversed) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.edgeStatus = edgeStatus;
        this.directed = directed;
        this.reversed = reversed;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTargetId() {
        return targetId;
    }

    public EdgeStatus getEdgeStatus() {
        return edgeStatus;
    }

    public boolean isDirected() {
        return directed;
    }

    public boolean isReversed() {
        return reversed;
    }
}
