// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import giny.model.Node;

/** A node of the root graph; one instance per identifier. */
public class CyNode implements Node {

    private final int index;
    private final String identifier;

    public CyNode(int index, String identifier) {
        this.index = index;
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getRootGraphIndex() {
        return index;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
