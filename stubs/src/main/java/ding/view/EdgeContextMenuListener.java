// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package ding.view;

import giny.view.EdgeView;

import javax.swing.JPopupMenu;

/** Called when the user right-clicks an edge in a network view. */
public interface EdgeContextMenuListener {

    void addEdgeContextMenuItems(EdgeView edgeView, JPopupMenu menu);
}
