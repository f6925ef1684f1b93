// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.plugin;

/** Base class of a plug-in; the launcher creates the subclass named on its command line. */
public abstract class CytoscapePlugin {

    public CytoscapePlugin() {
    }
}
