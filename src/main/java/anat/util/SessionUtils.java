/*
 * Saves and restores plugin session state as XML. Saving records the current network id and, for
 * each available base network, its background networks from BGNetworkContext into a Session, then
 * exports it to a new temp file. Loading imports a Session from a file, puts each background
 * network back into BGNetworkContext, recomputes its cross-references, and then restores the
 * current network and view. The species name that is saved is the base network file name, and
 * loading uses it as the lookup key, so the two stay paired.
 */
package anat.util;

import anat.model.BGnetworkEntity;
import anat.model.NetworkConfigurationInfo;
import anat.model.Session;
import anat.model.SessionBackGroundNetworksForSpecies;
import anat.network.BGNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.view.BackgroundDefinitionDialog;

import cytoscape.Cytoscape;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SessionUtils {

    public static final String ANAT_PLUGIN_SESSION_ENTRY_KEY = "ANAT_PLUGIN";

    public static final String ANAT_PLUGIN_SESSION_TMP = "anat_plugin_session_tmp";

    public static final String TMP_EXTENSION = ".tmp";

    /**
     * Returns the temp file, or null if creating or writing it throws IOException, which is
     * logged. A current network must exist. The temp file is not deleted here.
     */
    public static File saveSessionToFile() {

        try {
            Session session = new Session();
            session.setCurrentNetworkId(Cytoscape.getCurrentNetwork().getIdentifier());

            saveBackGroundNetworks(session);
            saveAlgorithmParams(session);

            File tmpFile = File.createTempFile(ANAT_PLUGIN_SESSION_TMP, TMP_EXTENSION);

            ExportHelper.exportToXML(session, tmpFile);

            return tmpFile;
        } catch (IOException ex) {
            Logger.getLogger(SessionUtils.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    public static void loadSessionFromFile(File file) {

        Session session = ImportHelper.importFromXML(new Session(), file);

        loadBackgroundNetworks(session);
        loadAlgorithmParams(session);

        // set current network at last step
        Cytoscape.setCurrentNetwork(session.getCurrentNetworkId());
        Cytoscape.setCurrentNetworkView(session.getCurrentNetworkId());

        Cytoscape.getDesktop().getNetworkViewManager()
                .firePropertyChange("NETWORK_VIEW_FOCUSED", null, session.getCurrentNetworkId());
    }

    private static void loadBackgroundNetworks(Session session) {

        List<SessionBackGroundNetworksForSpecies> sessionBGNetworks = session.getSessionBackGroundNetworks();

        for (SessionBackGroundNetworksForSpecies bgNetsForSpecies : sessionBGNetworks) {

            // Each saved entity goes into the map the context returns for this species, keyed by
            // network name, so a later entity with the same name replaces an earlier one.
            // Cross-references are then recomputed against that background.
            HashMap<String, BGnetworkEntity> bgnMap = BGNetworkContext.getBgNetworksForBaseNetwork(
                    bgNetsForSpecies.getSpeciesName());

            List<BGnetworkEntity> bgNetworkEntities = bgNetsForSpecies.getSpeciesNetworks();

            String baseNetworkName = bgNetsForSpecies.getSpeciesName();

            for (BGnetworkEntity bgNetworkEntity : bgNetworkEntities) {

                bgnMap.put(bgNetworkEntity.getNetworkName(), bgNetworkEntity);

                BGNetworkContext.computeNewXrefWithBackGround(baseNetworkName, bgNetworkEntity);
            }
        }
    }

    private static void saveBackGroundNetworks(Session session) {

        List<NetworkConfigurationInfo> availableNetworks = BackgroundDefinitionDialog.getAvailableNetworksInfo()
                .getNetworks();

        // Only base networks listed by the background definition dialog are saved. Each listed
        // base network gets an entry, even one with no backgrounds.
        for (NetworkConfigurationInfo baseNetwork : availableNetworks) {

            SessionBackGroundNetworksForSpecies bgNetsForSpecies = new SessionBackGroundNetworksForSpecies();

            HashMap<String, BGnetworkEntity> backgroundsForBaseNetworks = BGNetworkContext.getBgNetworksForBaseNetwork(
                    baseNetwork.getNetworkFileName());

            bgNetsForSpecies.setSpeciesName(baseNetwork.getNetworkFileName());

            Set<String> bgnKeys = backgroundsForBaseNetworks.keySet();

            for (String bgnKey : bgnKeys) {
                bgNetsForSpecies.getSpeciesNetworks().add(backgroundsForBaseNetworks.get(bgnKey));
            }

            session.getSessionBackGroundNetworks().add(bgNetsForSpecies);

        }
    }

    private static void loadAlgorithmParams(Session session) {
    }

    private static void saveAlgorithmParams(Session session) {
    }
}
