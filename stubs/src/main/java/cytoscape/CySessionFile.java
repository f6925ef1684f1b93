// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import cytoscape.data.CyAttributes;
import cytoscape.view.CyNetworkView;
import cytoscape.visual.CalculatorCatalog;
import cytoscape.visual.VisualStyle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session in one file (Java serialization): every network (id, title, node ids, edges as
 * source/interaction/target, its view's style), the current network id, the three attribute
 * stores and the files the plug-ins hand over on SAVE_PLUGIN_STATE.
 */
public class CySessionFile {

    /**
     * Sessions here are one Java-serialized object stream that begins with this marker string,
     * unlike Cytoscape 2, whose .cys session files are zip archives holding an XML session
     * description and the networks and visual styles as separate entries.
     */
    private static final String FORMAT = "cytoscape-stand-in-session-1";

    /** Asks the plug-ins for their files (SAVE_PLUGIN_STATE), then writes the session. */
    public static void save(File file) throws IOException {
        Map<String, List<File>> pluginFiles = new HashMap<String, List<File>>();
        Cytoscape.firePropertyChange(Cytoscape.SAVE_PLUGIN_STATE, pluginFiles, null);

        ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        try {
            out.writeObject(FORMAT);
            List<CyNetwork> networks = new ArrayList<CyNetwork>(Cytoscape.getNetworkSet());
            out.writeInt(networks.size());
            for (CyNetwork network : networks) {
                out.writeObject(network.getIdentifier());
                out.writeObject(network.getTitle());
                CyNetworkView view = Cytoscape.getNetworkView(network.getIdentifier());
                out.writeBoolean(view != null);
                out.writeObject(view == null ? null : view.getVisualStyle());
                List<CyNode> nodes = network.nodesList();
                out.writeInt(nodes.size());
                for (CyNode node : nodes) {
                    out.writeObject(node.getIdentifier());
                }
                List<CyEdge> edges = network.edgesList();
                out.writeInt(edges.size());
                for (CyEdge edge : edges) {
                    out.writeObject(edge.getSource().getIdentifier());
                    out.writeObject(edge.getInteraction());
                    out.writeObject(edge.getTarget().getIdentifier());
                }
            }
            out.writeObject(Cytoscape.getCurrentNetwork().getIdentifier());
            out.writeObject(Cytoscape.getNodeAttributes());
            out.writeObject(Cytoscape.getEdgeAttributes());
            out.writeObject(Cytoscape.getNetworkAttributes());
            out.writeInt(pluginFiles.size());
            for (Map.Entry<String, List<File>> entry : pluginFiles.entrySet()) {
                out.writeObject(entry.getKey());
                out.writeInt(entry.getValue().size());
                for (File pluginFile : entry.getValue()) {
                    out.writeObject(pluginFile.getName());
                    out.writeObject(Files.readAllBytes(pluginFile.toPath()));
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * Replaces the open networks by the session's (same ids), restores the attribute stores and
     * the views, makes the saved network current, then hands the plug-in files (as temp files)
     * over with RESTORE_PLUGIN_STATE.
     */
    public static void open(File file) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
        List<Object[]> networks = new ArrayList<Object[]>();
        String currentId;
        CyAttributes nodeAttributes;
        CyAttributes edgeAttributes;
        CyAttributes networkAttributes;
        Map<String, List<File>> pluginFiles = new HashMap<String, List<File>>();
        try {
            if (!FORMAT.equals(in.readObject())) {
                throw new IOException("not a session file: " + file);
            }
            int networkCount = in.readInt();
            for (int i = 0; i < networkCount; i++) {
                String id = (String) in.readObject();
                String title = (String) in.readObject();
                boolean hasView = in.readBoolean();
                VisualStyle style = (VisualStyle) in.readObject();
                String[] nodes = new String[in.readInt()];
                for (int n = 0; n < nodes.length; n++) {
                    nodes[n] = (String) in.readObject();
                }
                String[][] edges = new String[in.readInt()][];
                for (int e = 0; e < edges.length; e++) {
                    edges[e] = new String[]{(String) in.readObject(), (String) in.readObject(),
                        (String) in.readObject()};
                }
                networks.add(new Object[]{id, title, hasView, style, nodes, edges});
            }
            currentId = (String) in.readObject();
            nodeAttributes = (CyAttributes) in.readObject();
            edgeAttributes = (CyAttributes) in.readObject();
            networkAttributes = (CyAttributes) in.readObject();
            int pluginCount = in.readInt();
            for (int p = 0; p < pluginCount; p++) {
                String key = (String) in.readObject();
                int fileCount = in.readInt();
                List<File> files = new ArrayList<File>();
                for (int f = 0; f < fileCount; f++) {
                    String name = (String) in.readObject();
                    byte[] content = (byte[]) in.readObject();
                    File tmp = File.createTempFile("session-", "-" + name);
                    tmp.deleteOnExit();
                    Files.write(tmp.toPath(), content);
                    files.add(tmp);
                }
                pluginFiles.put(key, files);
            }
        } finally {
            in.close();
        }

        for (CyNetwork network : Cytoscape.getNetworkSet()) {
            Cytoscape.destroyNetwork(network);
        }
        List<CyNetwork> restored = new ArrayList<CyNetwork>();
        for (Object[] saved : networks) {
            CyNetwork network = Cytoscape.restoreNetwork((String) saved[0], (String) saved[1]);
            for (String nodeId : (String[]) saved[4]) {
                network.addNode(Cytoscape.getCyNode(nodeId, true));
            }
            for (String[] edge : (String[][]) saved[5]) {
                network.addEdge(Cytoscape.getCyEdge(Cytoscape.getCyNode(edge[0], true),
                        Cytoscape.getCyNode(edge[2], true), "interaction", edge[1], true));
            }
            restored.add(network);
        }
        Cytoscape.getNodeAttributes().replaceAll(nodeAttributes);
        Cytoscape.getEdgeAttributes().replaceAll(edgeAttributes);
        Cytoscape.getNetworkAttributes().replaceAll(networkAttributes);

        CalculatorCatalog catalog = Cytoscape.getVisualMappingManager().getCalculatorCatalog();
        for (int i = 0; i < networks.size(); i++) {
            Object[] saved = networks.get(i);
            if ((Boolean) saved[2]) {
                CyNetworkView view = Cytoscape.createNetworkView(restored.get(i), (String) saved[1], null);
                VisualStyle style = (VisualStyle) saved[3];
                if (style != null) {
                    // a style of the same name already known wins; else the saved one is registered
                    if (catalog.getVisualStyle(style.getName()) == null) {
                        catalog.addVisualStyle(style);
                    }
                    view.applyVizmapper(catalog.getVisualStyle(style.getName()));
                }
            }
        }
        Cytoscape.setCurrentNetwork(currentId);
        Cytoscape.setCurrentNetworkView(currentId);
        Cytoscape.firePropertyChange(Cytoscape.RESTORE_PLUGIN_STATE, pluginFiles, null);
    }
}
