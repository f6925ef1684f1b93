// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual.calculators;

import cytoscape.visual.VisualPropertyType;
import cytoscape.visual.mappings.DiscreteMapping;

import java.io.Serializable;

/** A named mapping for one visual property. */
public class BasicCalculator implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final DiscreteMapping mapping;
    private final VisualPropertyType type;

    public BasicCalculator(String name, DiscreteMapping mapping, VisualPropertyType type) {
        this.name = name;
        this.mapping = mapping;
        this.type = type;
    }

    public String toString() {
        return name;
    }

    public DiscreteMapping getMapping() {
        return mapping;
    }

    public VisualPropertyType getVisualPropertyType() {
        return type;
    }
}
