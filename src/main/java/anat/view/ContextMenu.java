/*
 * Builds right-click menus for nodes and edges of a network view, each under a single reused
 * submenu that is cleared and refilled on every click. Each menu item carries an action command
 * string, and the inner action classes dispatch on it. They call ConstraintsAttributeHelper to
 * remove or direct elements, or start a background neighbours task to expand a node. After each
 * remove or direct command, and once expansion has been started, the network's style is reapplied.
 * Edge direction items appear only when the instance was built with canDirect set.
 */
package anat.view;

import anat.model.alg.AlgorithmParams;
import anat.model.alg.NeighboursAlgorithmParams;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.AttributeHelper;
import anat.network.ConstraintsAttributeHelper;
import anat.network.NodeStatus;
import anat.task.NetworkTask;
import anat.vizstyles.VizStyles;

import cytoscape.CyEdge;
import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;
import cytoscape.util.SwingWorker;

import ding.view.EdgeContextMenuListener;
import ding.view.NodeContextMenuListener;

import giny.view.EdgeView;
import giny.view.NodeView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Contextual menu for nodes and edges.
 *
 */
public class ContextMenu implements NodeContextMenuListener,
        EdgeContextMenuListener {
    /**
     * Submenus are kept as fields and reused; each add method calls removeAll first so items from
     * an earlier click are not carried over.
     */
    private JMenu nodeRootMenu;

    private JMenu edgeRootMenu;

    /**
     * Defaults to true, so the no-argument constructor always offers the two direction items on
     * edges.
     */
    private boolean canDirect = true;

    public ContextMenu() {
        nodeRootMenu = new JMenu("Modify Anat Subnetwork");
        edgeRootMenu = new JMenu("Modify Anat Subnetwork");
    }

    public ContextMenu(boolean canDirect) {
        this();
        this.canDirect = canDirect;
    }

    /**
     * This method is invoked automatically when right-clicking on nodes in the
     * Cytoscape network view.
     *
     * @param nodeView      Node View
     * @param menu          Context Menu
     */
    public void addNodeContextMenuItems(final NodeView nodeView, JPopupMenu menu) {
        final String nodeId = nodeView.getNode().getIdentifier();
        nodeRootMenu.removeAll();
        JMenuItem item;

        // enable the menu items only for nodes whose status allows it
        NodeStatus status = NodeStatus.valueOf(Cytoscape.getNodeAttributes().getStringAttribute(
                nodeId, AttributeHelper.STATUS));

        // Enum.valueOf throws if the node has no status attribute or has one naming no NodeStatus
        // constant, so every node shown here must carry a valid status.
        if(status.allowContexMenu()) {
            item = new JMenuItem("Remove Node");
            item.setActionCommand("removeNode");
            item.addActionListener(new ModifyNodeAction(nodeView));
            nodeRootMenu.add(item);
            menu.add(nodeRootMenu);

            item = new JMenuItem("Expand Node");
            item.setActionCommand("expandNode");
            item.addActionListener(new ModifyNodeAction(nodeView));
            nodeRootMenu.add(item);
        } else {
            // Disabled items have no listener or action command; they only show which actions
            // exist for this node.
            item = new JMenuItem("Remove Node");
            nodeRootMenu.add(item);
            item.setEnabled(false);
            menu.add(nodeRootMenu);

            item = new JMenuItem("Expand Node");
            nodeRootMenu.add(item);
            item.setEnabled(false);
        }
        menu.add(nodeRootMenu);
    }

    /**
     * This method is invoked automatically when right-clicking on edges in the
     * Cytoscape network view.
     *
     * @param edgeView      Edge View
     * @param menu          PopupMenu
     */
    public void addEdgeContextMenuItems(final EdgeView edgeView, JPopupMenu menu) {
        edgeRootMenu.removeAll();
        JMenuItem item;

        // The cast assumes the view wraps a CyEdge, which is needed for getSource and getTarget.
        CyEdge edge = (CyEdge) edgeView.getEdge();

        // add the direction items only if directing is allowed
        if (canDirect) {
            String source = edge.getSource().getIdentifier();
            String target = edge.getTarget().getIdentifier();

            // Labels use node identifiers, so an edge from A to B shows "Direct: A -> B" and
            // "Direct: B -> A".
            item = new JMenuItem("Direct: " + source + " -> " + target);
            item.setActionCommand("directST");
            item.addActionListener(new ModifyEdgeAction(edgeView));
            edgeRootMenu.add(item);

            item = new JMenuItem("Direct: " + target + " -> " + source);
            item.setActionCommand("directTS");
            item.addActionListener(new ModifyEdgeAction(edgeView));
            edgeRootMenu.add(item);
        }
        item = new JMenuItem("Remove Edge");
        item.setActionCommand("removeEdge");
        item.addActionListener(new ModifyEdgeAction(edgeView));
        edgeRootMenu.add(item);
        menu.add(edgeRootMenu);
    }

    /**
     * One instance is created per item per click and bound to the clicked node view; it reads the
     * node id and the current network only when the item fires.
     */
    class ModifyNodeAction implements ActionListener {
        private NodeView nodeView;

        public ModifyNodeAction(NodeView pNodeView) {
            nodeView = pNodeView;
        }

        public void actionPerformed(ActionEvent e) {
            JMenuItem item = (JMenuItem) e.getSource();
            String command = item.getActionCommand();
            String networkId = Cytoscape.getCurrentNetwork().getIdentifier();
            String nodeId = nodeView.getNode().getIdentifier();

            // The item is enabled for any status that allows the context menu, but removal goes
            // ahead only for nodes whose status is NODE; other nodes are left unchanged.
            if (command.equals("removeNode")) {
                // can remove only NODE nodes
                if (Cytoscape
                        .getNodeAttributes().getStringAttribute(nodeId, AttributeHelper.STATUS).equals(
                        NodeStatus.NODE.name())) {
                    ConstraintsAttributeHelper.removeNode(networkId, nodeId);
                }
            } else if (command.equals("expandNode")) {
                expandNodes();

            }

            VizStyles.applyAnatStyle(networkId);
        }

        private void expandNodes() {
            // construct runs off the event thread, so actionPerformed returns and reapplies the
            // style without waiting for the task.
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    String nodeId = nodeView.getNode().getIdentifier();
                    CyNetwork currNetwork = Cytoscape.getCurrentNetwork();

                    String cytoscapeNetworkId = Cytoscape.getCurrentNetwork()
                            .getIdentifier();
                    // The current network's stored algorithm context supplies the base network
                    // file, background network and title reused for the expansion.
                    AlgorithmParams contextAlgParams = AlgorithmParamsNetworkContext
                            .getContext(cytoscapeNetworkId);
                    String selectedNetworkFile = contextAlgParams.getBaseNetworkFileName();

                    // Create Task
                    JTaskConfig config = new JTaskConfig();
                    config.displayCloseButton(false);
                    config.displayCancelButton(false);
                    config.displayStatus(true);

                    //  Create Algorithm Parameters Object for Neighbours
                    List<String> nodeIds = new ArrayList<String>();
                    nodeIds.add(nodeId);
                    AlgorithmParams algParams = new NeighboursAlgorithmParams(
                            selectedNetworkFile, contextAlgParams
                            .getBackGroundNetwork(), nodeIds, "1", contextAlgParams.getTitle());
                    NetworkTask task = new NetworkTask(cytoscapeNetworkId,
                            algParams, currNetwork);
                    // With the close and cancel buttons hidden, the user cannot stop the task from
                    // its dialog.
                    return TaskManager.executeTask(task, config);
                }
            };
            worker.start();
        }

    }

    /**
     * Dispatches on the item's action command; an unknown command changes nothing but still
     * reapplies the style.
     */
    class ModifyEdgeAction implements ActionListener {
        private EdgeView edgeView;

        public ModifyEdgeAction(EdgeView pEdgeView) {
            edgeView = pEdgeView;
        }

        public void actionPerformed(ActionEvent e) {
            JMenuItem item = (JMenuItem) e.getSource();
            String command = item.getActionCommand();
            String networkId = Cytoscape.getCurrentNetwork().getIdentifier();
            String edgeId = edgeView.getEdge().getIdentifier();

            if (command.equals("removeEdge")) {
                ConstraintsAttributeHelper.removeEdge(networkId, edgeId);
            } else if (command.equals("directST")) {
                // The boolean selects the orientation: false for the source -> target item, true
                // for the target -> source item.
                ConstraintsAttributeHelper.directEdge(networkId, edgeId, false);
            } else if (command.equals("directTS")) {
                ConstraintsAttributeHelper.directEdge(networkId, edgeId, true);
            }

            VizStyles.applyAnatStyle(networkId);

        }
    }
}
