/*
 * Attaches one shared ContextMenu to every network view created after construction, by listening
 * for Cytoscape's NETWORK_VIEW_CREATED event.
 */
package anat.view;

import cytoscape.Cytoscape;
import cytoscape.view.CyNetworkView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Context menu listener.
 */
public class ContextMenuListener implements PropertyChangeListener {
    public ContextMenuListener() {
        Cytoscape.getSwingPropertyChangeSupport().addPropertyChangeListener(
                this);
    }

    private ContextMenu contextMenu = null;

    public void propertyChange(PropertyChangeEvent evt) {
        CyNetworkView networkView;

        // is the event a new network view creation event?
        if (evt.getPropertyName().equals("NETWORK_VIEW_CREATED")) {
            // Created lazily on the first view and reused, so every later view shares this
            // instance and its canDirect default of true.
            if (contextMenu == null) contextMenu = new ContextMenu();
            networkView = Cytoscape.getCurrentNetworkView();
            networkView.addNodeContextMenuListener(contextMenu);
            networkView.addEdgeContextMenuListener(contextMenu);

        }
    }
}
