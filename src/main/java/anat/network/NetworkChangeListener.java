/*
 * Keeps the active attribute set in step with the focused network: on each NETWORK_VIEW_FOCUSED
 * event it passes the previous and current network ids to AttributeHelper.changeAttributeSet and
 * remembers the current one. ATTRIBUTES_CHANGED events are received too but have no effect.
 */
package anat.network;

import cytoscape.Cytoscape;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NetworkChangeListener implements PropertyChangeListener {

    /**
     * Empty until the first focus event.
     */
    private String oldNetworkId = "";

    public NetworkChangeListener() {
        Cytoscape.getDesktop().getSwingPropertyChangeSupport().addPropertyChangeListener("NETWORK_VIEW_FOCUSED", this);
        Cytoscape.getPropertyChangeSupport().addPropertyChangeListener(Cytoscape.ATTRIBUTES_CHANGED, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("NETWORK_VIEW_FOCUSED")) {
            // Also when the focused network was rebuilt in place, so its new attributes are saved.
            String newNetworkId = Cytoscape.getCurrentNetwork().getIdentifier();
            AttributeHelper.changeAttributeSet(oldNetworkId, newNetworkId);
            oldNetworkId = newNetworkId;
        }
    }
}
