// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual;

/** The edge calculators of a visual style, one per visual property. */
public class EdgeAppearanceCalculator extends AppearanceCalculator {

    private static final long serialVersionUID = 1L;
}
