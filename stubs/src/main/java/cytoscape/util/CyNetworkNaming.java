// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.util;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;

public class CyNetworkNaming {

    /** The title itself when no open network has it, else the title with the first free "_n". */
    public static String getSuggestedNetworkTitle(String desiredTitle) {
        String title = desiredTitle;
        for (int n = 1; isUsed(title); n++) {
            title = desiredTitle + "_" + n;
        }
        return title;
    }

    private static boolean isUsed(String title) {
        for (CyNetwork network : Cytoscape.getNetworkSet()) {
            if (title.equals(network.getTitle())) {
                return true;
            }
        }
        return false;
    }
}
