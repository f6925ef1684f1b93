// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

import java.util.HashMap;
import java.util.Map;

/** The visual styles by name; starts with one named "default". */
public class CalculatorCatalog {

    private final Map<String, VisualStyle> styles = new HashMap<String, VisualStyle>();

    public CalculatorCatalog() {
        addVisualStyle(new VisualStyle("default"));
    }

    /** The style registered under this name, or null. */
    public synchronized VisualStyle getVisualStyle(String name) {
        return styles.get(name);
    }

    /** Registers the style under its current name. */
    public synchronized void addVisualStyle(VisualStyle style) {
        styles.put(style.getName(), style);
    }
}
