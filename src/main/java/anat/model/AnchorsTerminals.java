/*
 * Holds the two protein lists and the direction flag of an explanatory pathways search. JAXB reads
 * and writes the fields directly.
 */
package anat.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Anchors and terminals of an explanatory pathways search, with its direction.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class AnchorsTerminals {

    private ProteinList anchors = new ProteinList();
    private ProteinList terminals = new ProteinList();
    private boolean fromTerminalsToAnchors;

    public AnchorsTerminals() {
    }

    public AnchorsTerminals(ProteinList anchors, ProteinList terminals, boolean fromTerminalsToAnchors) {
        // A null argument keeps the empty default list, so objects built here never return null
        // from either list getter.
        if (anchors != null) {
            this.anchors = anchors;
        }
        if (terminals != null) {
            this.terminals = terminals;
        }
        this.fromTerminalsToAnchors = fromTerminalsToAnchors;
    }

    public ProteinList getAnchors() {
        return anchors;
    }

    public ProteinList getTerminals() {
        return terminals;
    }

    public boolean isFromTerminalsToAnchors() {
        return fromTerminalsToAnchors;
    }
}
