// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

import java.io.Serializable;

public class VisualStyle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private final NodeAppearanceCalculator nodeAppearanceCalculator = new NodeAppearanceCalculator();
    private final EdgeAppearanceCalculator edgeAppearanceCalculator = new EdgeAppearanceCalculator();

    public VisualStyle(String name) {
        this.name = name;
    }

    /** A copy with the same name and calculators; changing either style leaves the other as it is. */
    public VisualStyle(VisualStyle toCopy) {
        this(toCopy.getName());
        nodeAppearanceCalculator.copyCalculators(toCopy.getNodeAppearanceCalculator());
        edgeAppearanceCalculator.copyCalculators(toCopy.getEdgeAppearanceCalculator());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NodeAppearanceCalculator getNodeAppearanceCalculator() {
        return nodeAppearanceCalculator;
    }

    public EdgeAppearanceCalculator getEdgeAppearanceCalculator() {
        return edgeAppearanceCalculator;
    }

    public String toString() {
        return name;
    }
}
