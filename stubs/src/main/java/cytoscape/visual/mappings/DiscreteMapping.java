// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.visual.mappings;

import cytoscape.CyNetwork;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Maps each value of one attribute to a visual value; other values get the default. */
public class DiscreteMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object defaultValue;
    private final Map<Object, Object> map = new HashMap<Object, Object>();
    private String controllingAttributeName;

    /** mappingType: 0 for edges, 1 for nodes (kept for the caller's signature). */
    public DiscreteMapping(Object defaultValue, byte mappingType) {
        this.defaultValue = defaultValue;
    }

    public void setControllingAttributeName(String attributeName, CyNetwork network, boolean autoMap) {
        this.controllingAttributeName = attributeName;
    }

    public String getControllingAttributeName() {
        return controllingAttributeName;
    }

    public void putMapValue(Object attributeValue, Object visualValue) {
        map.put(attributeValue, visualValue);
    }

    /** The visual value for an attribute value (the default when unmapped or null). */
    public Object calculate(Object attributeValue) {
        Object value = attributeValue == null ? null : map.get(attributeValue);
        return value == null ? defaultValue : value;
    }
}
