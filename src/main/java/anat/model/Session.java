/*
 * Root element of the plug-in's saved session state. It holds the focused network id and a list of
 * background network groups, which JAXB writes as "backGroundNetworks" elements.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The plug-in's part of a host session: the focused network and the background networks.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class Session {

    /**
     * Null until set; nothing fills it by default.
     */
    private String currentNetworkId;
    @XmlElement(name = "backGroundNetworks")
    private List<SessionBackGroundNetworksForSpecies> sessionBackGroundNetworks = new ArrayList<SessionBackGroundNetworksForSpecies>();

    public Session() {
    }

    public String getCurrentNetworkId() {
        return currentNetworkId;
    }

    public void setCurrentNetworkId(String currentNetworkId) {
        this.currentNetworkId = currentNetworkId;
    }

    /**
     * Returns the live list, so groups are added to or removed from the session through it.
     */
    public List<SessionBackGroundNetworksForSpecies> getSessionBackGroundNetworks() {
        return sessionBackGroundNetworks;
    }
}
