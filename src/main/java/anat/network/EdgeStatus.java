package anat.network;

/**
 * Constants are stored by name() in STATUS attributes and in the third field of edge constraint
 * entries, and read back with valueOf. Renaming a constant makes stored values unreadable.
 */
public enum EdgeStatus {

    /**
     * Identifies the edge as must have in the path.
     * The edge may or may not allowed to change direction.
     * The edge may or may not allowed to be removed from the path..
     */
    EDGE,
    /**
     * Identifies the edge as must not have in the path.
     */
    REMOVED,
    /**
     * Edge was marked during UI operations from EDGE to REMOVED but was not actually removed.
     */
    REMOVED_PENDING,
    /**
     * Identifies the edge as must have in the path with a specific direction
     */
    DIRECTED,
    /** 
     * Edge was marked during UI operations from UNDIRECTED to DIRECT but was not actually declared.
     */
    DIRECTED_PENDING,
    /**
     * Edge was marked during UI operations from REMOVED to EDGE but was not actually marked as EDGE.
     */
    CONSTRAINT_REMOVED_PENDING,
    /**
     * Edge was added by the user.
     */
    ADDED,
    /**
     * Edge was marked during UI operations as added by the user but was not actually added.
     */
    ADDED_PENDING,
    /**
     * Edge was manually selected so its reliability is higher than others.
     */
    CONFIDENCED,
    /**
     * Edge was marked manually during UI so its reliability is higher then than others,
     * but was not actually marked as such.
     */
    CONFIDENCED_PENDING;
}
