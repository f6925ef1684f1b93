// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package ding.view;

import giny.view.NodeView;

import javax.swing.JPopupMenu;

/** Called when the user right-clicks a node in a network view. */
public interface NodeContextMenuListener {

    void addNodeContextMenuItems(NodeView nodeView, JPopupMenu menu);
}
