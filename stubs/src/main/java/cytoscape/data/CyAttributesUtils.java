// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.data;

import java.util.List;
import java.util.Map;

public class CyAttributesUtils {

    /**
     * Copies every attribute of srcId onto destId (same names overwritten, others kept). The copy
     * is always complete; copyAll is accepted for the caller's signature.
     */
    public static void copyAttributes(String srcId, String destId, CyAttributes attributes, boolean copyAll) {
        for (Map.Entry<String, Object> entry : attributes.getAllAttributes(srcId).entrySet()) {
            Object value = entry.getValue();
            String name = entry.getKey();
            if (value instanceof String) {
                attributes.setAttribute(destId, name, (String) value);
            } else if (value instanceof Boolean) {
                attributes.setAttribute(destId, name, (Boolean) value);
            } else if (value instanceof List) {
                attributes.setListAttribute(destId, name, (List) value);
            } else if (value instanceof Map) {
                attributes.setMapAttribute(destId, name, (Map) value);
            }
        }
    }
}
