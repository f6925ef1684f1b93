package anat.network;

/**
 * Names are stored by name() in STATUS attributes and node constraint maps, and read back with
 * valueOf. The flag is returned by allowContexMenu: it is false only for REMOVED, REMOVED_PENDING
 * and CONSTRAINT_REMOVED_PENDING.
 */
public enum NodeStatus {

    /** A simple path node */
    NODE(true),
    /** A node in the path that is the source of the sub-network */
    SOURCE(true),
    /** A node in the path that is the target of the sub-network */
    TARGET(true),
    /**
     * A node in the path that is the anchor of the paths. This is a virtual node.
     * It represents an epsilon distance from the final network.
     * A node with this status could represent several source nodes in the background network,
     * and could have several targets in the background network.
     */
    ANCHOR(true),
    /** A terminal node */
    TERMINAL(true),
    /** A node manually removed from the network.
     * This status is only meaningful during UI operations and should not be present
     * in validated networks.
     */
    REMOVED(false),
    /** Node was marked during UI operations as removed but was not actually removed.
     * This status is only meaningful during UI operations and should not be present
     * in validated networks.
     */
    REMOVED_PENDING(false),
    /** Node was marked during UI operations as remove but was not actually added.
     * This status is only meaningful during UI operations and should not be present
     * in validated networks.
     */
    CONSTRAINT_REMOVED_PENDING(false),
    /**
     * Node was expanded from another node
     */
    EXPANDED(true);

    private boolean contexMenu;

    private NodeStatus(boolean enableContex) {
        this.contexMenu = enableContex;
    }

    public boolean allowContexMenu() {
        return contexMenu;
    }
}
