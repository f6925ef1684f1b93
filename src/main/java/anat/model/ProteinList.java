package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A list of protein ids (or names), as imported and exported by the algorithm dialogs.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ProteinList {

    @XmlElement(name = "proteinId")
    private List<String> proteinIds = new ArrayList<String>();

    public ProteinList() {
    }

    /**
     * Ids are copied into this object's own list; a null list gives an empty one.
     */
    public ProteinList(List<String> proteinIds) {
        if (proteinIds != null) {
            this.proteinIds.addAll(proteinIds);
        }
    }

    /**
     * Returns the live list; changes made through it are exported.
     */
    public List<String> getProteinIds() {
        return proteinIds;
    }
}
