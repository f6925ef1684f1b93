/*
 * Checks that the background networks registered for the PPI base network survive a session save
 * and restore driven by Cytoscape property events. The test registers a background and runs an
 * algorithm so the panel enables Recalculate. It then focuses a plain network, after which the
 * four result actions must be disabled. Next it fires SAVE_PLUGIN_STATE with a shared file map,
 * drops the background, and fires RESTORE_PLUGIN_STATE with the same map to get it back. A final
 * restore with an empty map must leave the entry in place.
 */
package anat.util;

import static anat.AnatTestSupport.PPI;
import static anat.AnatTestSupport.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anat.AnatTestSupport;
import anat.model.BGnetworkEntity;
import anat.model.alg.NeighboursAlgorithmParams;
import anat.network.BGNetworkContext;
import anat.view.AnatPanel;

import cytoscape.Cytoscape;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The plug-in's part of a session: what the panel stores on SAVE_PLUGIN_STATE comes back on
 * RESTORE_PLUGIN_STATE.
 */
public class SessionUtilsTest {

    /** The panel's button with this text, or null. */
    private static JButton button(Container container, String text) {
        // Searches depth first through nested containers and returns the first button whose text
        // matches exactly. A null from a child container means the search goes on with the next
        // sibling.
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && text.equals(((JButton) component).getText())) {
                return (JButton) component;
            }
            JButton button = component instanceof Container ? button((Container) component, text) : null;
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void aSavedSessionBringsTheBackgroundNetworksBack() throws Exception {
        AnatTestSupport.startServer();
        AnatPanel panel = new AnatPanel();
        BGnetworkEntity entity = new BGnetworkEntity("sessionBackground",
                Arrays.<String[]>asList(new String[]{"YPR119W", "REMOVE"}), "", Collections.<String[]>emptyList());
        BGNetworkContext.getBgNetworksForBaseNetwork(PPI).put("sessionBackground", entity);
        run(null, new NeighboursAlgorithmParams(PPI, null, Arrays.asList("CDC20"), "1", null));
        assertTrue(button(panel, "Recalculate").isEnabled());
        // a network that is not a result is focused, and current when the session is saved
        AnatTestSupport.focus(Cytoscape.createNetwork("plain", true));
        for (String action : Arrays.asList("Modify parameters", "Add / remove constraints", "Recalculate",
                "Open html report")) {
            assertFalse(action, button(panel, action).isEnabled());
        }

        Map<String, List<File>> pluginFiles = new HashMap<String, List<File>>();
        // The map is passed as the event's old value. The save is expected to put the plug-in's
        // files into it, for the restore below to read.
        Cytoscape.firePropertyChange(Cytoscape.SAVE_PLUGIN_STATE, pluginFiles, null);
        // Removing the entry by hand means only the restore can bring it back.
        BGNetworkContext.getBgNetworksForBaseNetwork(PPI).remove("sessionBackground");
        assertFalse(BGNetworkContext.existsBGNetwork("sessionBackground", PPI));
        Cytoscape.firePropertyChange(Cytoscape.RESTORE_PLUGIN_STATE, pluginFiles, null);

        assertTrue(BGNetworkContext.existsBGNetwork("sessionBackground", PPI));
        assertEquals("YPR119W", BGNetworkContext.getBgNetwork(PPI, "sessionBackground").getNodesData().get(0).getNodeId());
        // a session saved without the plug-in holds no file of it, and restores nothing
        Cytoscape.firePropertyChange(Cytoscape.RESTORE_PLUGIN_STATE, new HashMap<String, List<File>>(), null);
        assertTrue(BGNetworkContext.existsBGNetwork("sessionBackground", PPI));
    }
}
