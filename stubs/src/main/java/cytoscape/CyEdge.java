// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import giny.model.Edge;

/** An edge of the root graph, identified as "source (interaction) target". */
public class CyEdge implements Edge {

    private final int index;
    private final String identifier;
    private final CyNode source;
    private final CyNode target;
    private final String interaction;

    public CyEdge(int index, String identifier, CyNode source, CyNode target, String interaction) {
        this.index = index;
        this.identifier = identifier;
        this.source = source;
        this.target = target;
        this.interaction = interaction;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getRootGraphIndex() {
        return index;
    }

    public CyNode getSource() {
        return source;
    }

    public CyNode getTarget() {
        return target;
    }

    /** The interaction type the edge was created with (stand-in helper, used by sessions). */
    public String getInteraction() {
        return interaction;
    }

    @Override
    public String toString() {
        return identifier;
    }
}
