// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

public enum ArrowShape {
    NONE,
    ARROW
}
