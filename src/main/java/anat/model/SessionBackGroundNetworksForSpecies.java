package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The background networks of one base network, stored in a session. speciesName holds the base
 * network's file name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class SessionBackGroundNetworksForSpecies {

    /**
     * Holds the base network's file name, not a species name. Compare it with the base network
     * file name used for lookups.
     */
    private String speciesName;
    @XmlElement(name = "backGroundNetwork")
    private List<BGnetworkEntity> speciesNetworks = new ArrayList<BGnetworkEntity>();

    public SessionBackGroundNetworksForSpecies() {
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public void setSpeciesName(String speciesName) {
        this.speciesName = speciesName;
    }

    public List<BGnetworkEntity> getSpeciesNetworks() {
        return speciesNetworks;
    }
}
