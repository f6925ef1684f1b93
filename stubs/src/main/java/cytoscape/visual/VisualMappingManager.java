// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

public class VisualMappingManager {

    private final CalculatorCatalog catalog = new CalculatorCatalog();

    public CalculatorCatalog getCalculatorCatalog() {
        return catalog;
    }
}
