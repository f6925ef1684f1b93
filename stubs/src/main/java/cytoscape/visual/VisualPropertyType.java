// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

public enum VisualPropertyType {
    NODE_FILL_COLOR,
    EDGE_COLOR,
    EDGE_SRCARROW_SHAPE,
    EDGE_TGTARROW_SHAPE,
    EDGE_SRCARROW_COLOR,
    EDGE_TGTARROW_COLOR
}
