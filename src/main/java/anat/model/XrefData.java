package anat.model;

import java.util.Map;
import java.util.SortedSet;

/**
 * Id/name cross-reference of a network's proteins. names holds every id and every name, so a
 * protein can be looked up by either.
 */
public class XrefData {

    private final String networkFileName;
    private final SortedSet<String> names;
    private final Map<String, String> id2Name;
    private final Map<String, String> name2Id;

    public XrefData(String networkFileName, SortedSet<String> names, Map<String, String> id2Name, Map<String, String> name2Id) {
        this.networkFileName = networkFileName;
        // The set and maps are kept as given, not copied, so addName also changes the caller's
        // set.
        this.names = names;
        this.id2Name = id2Name;
        this.name2Id = name2Id;
    }

    /**
     * @return all ids and names, sorted
     */
    public SortedSet<String> getNames() {
        return names;
    }

    /**
     * @return all ids and names, sorted, e.g. for combo boxes
     */
    public String[] getNameArray() {
        return names.toArray(new String[names.size()]);
    }

    /**
     * @return the id of a name; idOrName itself when it is already an id or unknown
     */
    public String getId(String idOrName) {
        // Names are looked up first. An unknown string comes back unchanged, so the result alone
        // cannot tell an unknown string from an id.
        String id = name2Id.get(idOrName);
        return id != null ? id : idOrName;
    }

    /**
     * @return the name of an id; idOrName itself when it is already a name or unknown
     */
    public String getName(String idOrName) {
        String name = id2Name.get(idOrName);
        return name != null ? name : idOrName;
    }

    /**
     * Adds a name that has no id, such as a node added by a background network.
     */
    public void addName(String name) {
        // The name gets no id mapping, so getId and getName both return it unchanged.
        names.add(name);
    }

    public boolean existsName(String idOrName) {
        return names.contains(idOrName);
    }
}
