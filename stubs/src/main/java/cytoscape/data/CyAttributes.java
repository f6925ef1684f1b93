// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A global attribute store: values keyed by object identifier (node, edge or network id) and
 * attribute name. Values are String, Boolean, List or Map; lists and maps are
 * copied on the way in and out.
 */
public class CyAttributes implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Map<String, Object>> values = new HashMap<String, Map<String, Object>>();

    /**
     * Only String and Boolean scalars can be stored in this stub, while Cytoscape's CyAttributes
     * also has Integer and Double setters.
     */
    public void setAttribute(String id, String name, String value) {
        put(id, name, value);
    }

    public void setAttribute(String id, String name, Boolean value) {
        put(id, name, value);
    }

    public void setListAttribute(String id, String name, List list) {
        put(id, name, list == null ? null : new ArrayList<Object>(list));
    }

    public void setMapAttribute(String id, String name, Map map) {
        put(id, name, map == null ? null : new HashMap<Object, Object>(map));
    }

    /** The value of any type, or null when absent. */
    public synchronized Object getAttribute(String id, String name) {
        Map<String, Object> attributes = values.get(id);
        return attributes == null ? null : copy(attributes.get(name));
    }

    public String getStringAttribute(String id, String name) {
        return (String) getAttribute(id, name);
    }

    public Boolean getBooleanAttribute(String id, String name) {
        return (Boolean) getAttribute(id, name);
    }

    /** A copy of the stored list, or null when absent. */
    public List getListAttribute(String id, String name) {
        return (List) getAttribute(id, name);
    }

    /** A copy of the stored map, or null when absent. */
    public Map getMapAttribute(String id, String name) {
        return (Map) getAttribute(id, name);
    }

    public synchronized boolean hasAttribute(String id, String name) {
        Map<String, Object> attributes = values.get(id);
        return attributes != null && attributes.containsKey(name);
    }

    /** Deletes one value; does nothing when it is absent. */
    public synchronized boolean deleteAttribute(String id, String name) {
        Map<String, Object> attributes = values.get(id);
        return attributes != null && attributes.remove(name) != null;
    }

    /** Deletes the attribute for every id. */
    public synchronized boolean deleteAttribute(String name) {
        boolean deleted = false;
        for (Map<String, Object> attributes : values.values()) {
            deleted |= attributes.remove(name) != null;
        }
        return deleted;
    }

    /** Copies of all values of one id, by attribute name (stand-in helper). */
    public synchronized Map<String, Object> getAllAttributes(String id) {
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, Object> attributes = values.get(id);
        if (attributes != null) {
            for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                result.put(entry.getKey(), copy(entry.getValue()));
            }
        }
        return result;
    }

    /** Replaces everything in this store by the content of another (stand-in helper, session open). */
    public void replaceAll(CyAttributes other) {
        Map<String, Map<String, Object>> copy = new HashMap<String, Map<String, Object>>();
        synchronized (other) {
            for (Map.Entry<String, Map<String, Object>> entry : other.values.entrySet()) {
                copy.put(entry.getKey(), new HashMap<String, Object>(entry.getValue()));
            }
        }
        synchronized (this) {
            values.clear();
            values.putAll(copy);
        }
    }

    private synchronized void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private synchronized void put(String id, String name, Object value) {
        if (value == null) {
            deleteAttribute(id, name);
            return;
        }
        Map<String, Object> attributes = values.get(id);
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
            values.put(id, attributes);
        }
        attributes.put(name, value);
    }

    private static Object copy(Object value) {
        if (value instanceof List) {
            return new ArrayList<Object>((List<?>) value);
        }
        if (value instanceof Map) {
            return new HashMap<Object, Object>((Map<?, ?>) value);
        }
        return value;
    }
}
