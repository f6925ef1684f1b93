/*
 * Root of the server's available networks reply. JAXB fills the list from repeated "network"
 * elements, each one a NetworkConfigurationInfo, in document order. A reply with no such elements
 * leaves the list empty, not null.
 */
package anat.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The networks offered by the analysis server, as sent for get=availablenetworks.
 */
@XmlRootElement(name = "networksConfigurationInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class NetworksConfigurationInfo {

    @XmlElement(name = "network")
    private List<NetworkConfigurationInfo> networks = new ArrayList<NetworkConfigurationInfo>();

    public NetworksConfigurationInfo() {
    }

    public List<NetworkConfigurationInfo> getNetworks() {
        return networks;
    }
}
