// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

import cytoscape.visual.calculators.BasicCalculator;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** The calculators of a visual style for nodes or edges, one per visual property. */
public class AppearanceCalculator implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<VisualPropertyType, BasicCalculator> calculators =
            new HashMap<VisualPropertyType, BasicCalculator>();

    public synchronized void setCalculator(BasicCalculator calculator) {
        calculators.put(calculator.getVisualPropertyType(), calculator);
    }

    synchronized void copyCalculators(AppearanceCalculator toCopy) {
        calculators.putAll(toCopy.calculators);
    }

    /** The calculator for a property, or null. */
    public synchronized BasicCalculator getCalculator(VisualPropertyType type) {
        return calculators.get(type);
    }
}
