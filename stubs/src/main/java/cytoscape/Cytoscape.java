// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import cytoscape.data.CyAttributes;
import cytoscape.giny.CytoscapeRootGraph;
import cytoscape.layout.CyLayoutAlgorithm;
import cytoscape.view.CyNetworkView;
import cytoscape.view.CytoscapeDesktop;
import cytoscape.visual.VisualMappingManager;

import giny.model.Node;

import java.awt.GraphicsEnvironment;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 * The host's global state: the three attribute stores, the root graph shared by all networks,
 * the networks and their views, the current network, the property change supports and the
 * desktop window.
 */
public class Cytoscape {

    public static final String ATTRIBUTES_CHANGED = "ATTRIBUTES_CHANGED";
    public static final String NETWORK_VIEW_CREATED = "NETWORK_VIEW_CREATED";
    public static final String SAVE_PLUGIN_STATE = "SAVE_PLUGIN_STATE";
    public static final String RESTORE_PLUGIN_STATE = "RESTORE_PLUGIN_STATE";

    private static final CyAttributes NODE_ATTRIBUTES = new CyAttributes();
    private static final CyAttributes EDGE_ATTRIBUTES = new CyAttributes();
    private static final CyAttributes NETWORK_ATTRIBUTES = new CyAttributes();
    private static final CytoscapeRootGraph ROOT_GRAPH = new CytoscapeRootGraph();
    private static final PropertyChangeSupport SUPPORT = new PropertyChangeSupport(Cytoscape.class);
    private static final SwingPropertyChangeSupport SWING_SUPPORT = new SwingPropertyChangeSupport(Cytoscape.class);
    private static final VisualMappingManager VISUAL_MAPPING_MANAGER = new VisualMappingManager();

    /** The empty network returned when no network is current; its id is "0". */
    private static final CyNetwork NULL_NETWORK = new CyNetwork("0", "0");

    private static final Map<String, CyNetwork> NETWORKS = new LinkedHashMap<String, CyNetwork>();
    private static final Map<String, CyNetworkView> VIEWS = new HashMap<String, CyNetworkView>();
    private static volatile String currentNetworkId;
    private static int nextNetworkId = 1;
    private static CytoscapeDesktop desktop;

    public static CyAttributes getNodeAttributes() {
        return NODE_ATTRIBUTES;
    }

    public static CyAttributes getEdgeAttributes() {
        return EDGE_ATTRIBUTES;
    }

    public static CyAttributes getNetworkAttributes() {
        return NETWORK_ATTRIBUTES;
    }

    public static CytoscapeRootGraph getRootGraph() {
        return ROOT_GRAPH;
    }

    public static PropertyChangeSupport getPropertyChangeSupport() {
        return SUPPORT;
    }

    public static SwingPropertyChangeSupport getSwingPropertyChangeSupport() {
        return SWING_SUPPORT;
    }

    /** Fires one event to the listeners of both supports (on the calling thread). */
    public static void firePropertyChange(String name, Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(Cytoscape.class, name, oldValue, newValue);
        SUPPORT.firePropertyChange(event);
        SWING_SUPPORT.firePropertyChange(event);
    }

    public static VisualMappingManager getVisualMappingManager() {
        return VISUAL_MAPPING_MANAGER;
    }

    /**
     * The desktop window, created on first use. Without a display (headless) it is an object
     * whose window was never built: only getSwingPropertyChangeSupport(), getNetworkViewManager()
     * and getCytoPanel() may be used on it.
     */
    public static synchronized CytoscapeDesktop getDesktop() {
        if (desktop == null) {
            desktop = GraphicsEnvironment.isHeadless() ? CytoscapeDesktop.createWithoutWindow()
                    : new CytoscapeDesktop();
        }
        return desktop;
    }

    /** The node with this identifier; created when missing and create is true, else null. */
    public static CyNode getCyNode(String identifier, boolean create) {
        return create ? ROOT_GRAPH.createNode(identifier) : ROOT_GRAPH.getNode(identifier);
    }

    /**
     * The edge "source (value) target"; when missing and create is true it is created and the
     * attribute (e.g. "interaction") is set to the value, else null is returned.
     */
    public static CyEdge getCyEdge(Node source, Node target, String attributeName, Object attributeValue,
            boolean create) {
        String type = String.valueOf(attributeValue);
        String identifier = source.getIdentifier() + " (" + type + ") " + target.getIdentifier();
        CyEdge edge = ROOT_GRAPH.getEdge(identifier);
        if (edge == null && create) {
            edge = ROOT_GRAPH.createEdge(identifier, (CyNode) source, (CyNode) target, type);
            EDGE_ATTRIBUTES.setAttribute(identifier, attributeName, type);
        }
        return edge;
    }

    /** A new empty network with a new id ("1", "2", ...); it does not become current. */
    public static CyNetwork createNetwork(String title, boolean createView) {
        // Unlike Cytoscape, no NETWORK_CREATED event is fired here.
        CyNetwork network;
        synchronized (NETWORKS) {
            network = new CyNetwork(String.valueOf(nextNetworkId++), title);
            NETWORKS.put(network.getIdentifier(), network);
        }
        if (createView) {
            createNetworkView(network, title, null);
        }
        return network;
    }

    /** Recreates a network under a saved id (session open). */
    static CyNetwork restoreNetwork(String identifier, String title) {
        synchronized (NETWORKS) {
            CyNetwork network = new CyNetwork(identifier, title);
            NETWORKS.put(identifier, network);
            try {
                nextNetworkId = Math.max(nextNetworkId, Integer.parseInt(identifier) + 1);
            } catch (NumberFormatException e) {
                // not a number: the counter stays
            }
            return network;
        }
    }

    /** The network with this id, or the empty "0" network when there is none. */
    public static CyNetwork getNetwork(String identifier) {
        synchronized (NETWORKS) {
            CyNetwork network = identifier == null ? null : NETWORKS.get(identifier);
            return network != null ? network : NULL_NETWORK;
        }
    }

    public static Set<CyNetwork> getNetworkSet() {
        synchronized (NETWORKS) {
            return new LinkedHashSet<CyNetwork>(NETWORKS.values());
        }
    }

    /** The current network, never null: the empty "0" network when none is current. */
    public static CyNetwork getCurrentNetwork() {
        return getNetwork(currentNetworkId);
    }

    /** Makes the network current (and selects its view's tab); unknown ids are ignored. */
    public static void setCurrentNetwork(String identifier) {
        CyNetworkView view;
        synchronized (NETWORKS) {
            if (!NETWORKS.containsKey(identifier)) {
                return;
            }
            currentNetworkId = identifier;
            view = VIEWS.get(identifier);
        }
        if (view != null) {
            getDesktop().getNetworkViewManager().selectView(view);
        }
    }

    /** Makes the view and its network current; ids without a view are ignored. */
    public static void setCurrentNetworkView(String identifier) {
        if (getNetworkView(identifier) != null) {
            setCurrentNetwork(identifier);
        }
    }

    /** The view of the network with this id, or null. */
    public static CyNetworkView getNetworkView(String identifier) {
        synchronized (NETWORKS) {
            return VIEWS.get(identifier);
        }
    }

    /** The view of the current network, or null when it has none. */
    public static CyNetworkView getCurrentNetworkView() {
        return getNetworkView(currentNetworkId);
    }

    /**
     * Creates the network's view (an existing one is repainted and returned as is). The new view
     * and its network become current, then NETWORK_VIEW_CREATED is fired with the view as new
     * value. The layout is ignored: views place nodes on a circle.
     */
    public static CyNetworkView createNetworkView(CyNetwork network, String title, CyLayoutAlgorithm layout) {
        CyNetworkView view;
        synchronized (NETWORKS) {
            view = VIEWS.get(network.getIdentifier());
            if (view == null) {
                view = new CyNetworkView(network, title);
                VIEWS.put(network.getIdentifier(), view);
                currentNetworkId = network.getIdentifier();
            } else {
                view.repaint();
                return view;
            }
        }
        getDesktop().getNetworkViewManager().addView(view);
        firePropertyChange(NETWORK_VIEW_CREATED, null, view);
        return view;
    }

    public static void destroyNetworkView(CyNetwork network) {
        CyNetworkView view;
        synchronized (NETWORKS) {
            view = VIEWS.remove(network.getIdentifier());
        }
        if (view != null) {
            getDesktop().getNetworkViewManager().removeView(view);
        }
    }

    /** Removes the network and its view; the root graph and the attributes keep their content. */
    public static void destroyNetwork(CyNetwork network) {
        // Unlike Cytoscape, no NETWORK_DESTROYED event is fired here.
        destroyNetworkView(network);
        synchronized (NETWORKS) {
            NETWORKS.remove(network.getIdentifier());
            if (network.getIdentifier().equals(currentNetworkId)) {
                currentNetworkId = null;
            }
        }
    }
}
