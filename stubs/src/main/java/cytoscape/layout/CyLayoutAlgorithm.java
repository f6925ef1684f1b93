// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.layout;

/** A layout by name; the stand-in's views always place nodes on a circle. */
public class CyLayoutAlgorithm {

    private final String name;

    public CyLayoutAlgorithm(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
