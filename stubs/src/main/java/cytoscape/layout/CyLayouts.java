// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.layout;

public class CyLayouts {

    /**
     * Any name gives a layout here; Cytoscape returns null for an unregistered name.
     */
    public static CyLayoutAlgorithm getLayout(String name) {
        return new CyLayoutAlgorithm(name);
    }
}
