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

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The plug-in's part of a session: what the panel stores on SAVE_PLUGIN_STATE comes back on
 * RESTORE_PLUGIN_STATE.
 */
public class SessionUtilsTest {

    @Test
    public void aSavedSessionBringsTheBackgroundNetworksBack() throws Exception {
        AnatTestSupport.startServer();
        new AnatPanel();
        BGnetworkEntity entity = new BGnetworkEntity("sessionBackground",
                Arrays.<String[]>asList(new String[]{"YPR119W", "REMOVE"}), "", Collections.<String[]>emptyList());
        BGNetworkContext.getBgNetworksForBaseNetwork(PPI).put("sessionBackground", entity);
        run(null, new NeighboursAlgorithmParams(PPI, null, Arrays.asList("CDC20"), "1", null));

        Map<String, List<File>> pluginFiles = new HashMap<String, List<File>>();
        Cytoscape.firePropertyChange(Cytoscape.SAVE_PLUGIN_STATE, pluginFiles, null);
        BGNetworkContext.getBgNetworksForBaseNetwork(PPI).remove("sessionBackground");
        assertFalse(BGNetworkContext.existsBGNetwork("sessionBackground", PPI));
        Cytoscape.firePropertyChange(Cytoscape.RESTORE_PLUGIN_STATE, pluginFiles, null);

        assertTrue(BGNetworkContext.existsBGNetwork("sessionBackground", PPI));
        assertEquals("YPR119W", BGNetworkContext.getBgNetwork(PPI, "sessionBackground").getNodesData().get(0).getNodeId());
    }
}
