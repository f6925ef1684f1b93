// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package giny.view;

import giny.model.Edge;

public interface EdgeView {

    Edge getEdge();
}
