package anat;

import anat.network.NetworkChangeListener;
import anat.view.AnatPanel;
import anat.view.ContextMenuListener;

import cytoscape.Cytoscape;
import cytoscape.plugin.CytoscapePlugin;

import javax.swing.SwingConstants;

/**
 * The class the host loads: adds the panel to the west control panel and registers the context
 * menu and the network change listeners.
 */
public class AnatPlugin extends CytoscapePlugin {

    /**
     * The listeners are not kept in a field; constructing each one is the whole registration step
     * done here.
     */
    public AnatPlugin() {
        Cytoscape.getDesktop().getCytoPanel(SwingConstants.WEST).add("ANAT", new AnatPanel());
        new ContextMenuListener();
        new NetworkChangeListener();
    }
}
