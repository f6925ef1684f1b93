package anat.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One network offered by the analysis server (an entry of get=availablenetworks).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class NetworkConfigurationInfo {

    private String networkName;
    private String description;
    private String networkFileName;
    private String speciesXrefFileName;
    /**
     * Boolean rather than boolean, so an absent value stays null instead of becoming false.
     */
    private Boolean isPDNA;
    private Boolean isPrivateNetwork;

    public NetworkConfigurationInfo() {
    }

    public String getNetworkFileName() {
        return networkFileName;
    }

    public String getSpeciesXrefFileName() {
        return speciesXrefFileName;
    }

    /**
     * @return whether the network has protein-DNA edges; null when the server did not say
     */
    public Boolean isPDNA() {
        return isPDNA;
    }

    /**
     * @return whether the network is private; null when the server did not say
     */
    public Boolean isPrivateNetwork() {
        return isPrivateNetwork;
    }

    /**
     * @return the table row {networkName, description}
     */
    public String[] toArray() {
        // Only the name and description reach the table. The file names and flags are not in the
        // row.
        return new String[]{networkName, description};
    }
}
