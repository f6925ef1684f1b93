/*
 * Edge edit actions for the background edges table, each pairing the code written to the edit file
 * with whether the edge ends up directed.
 */
package anat.view;

/* 
 * Wrap plain bgEdit file codes as enum to enhance code readability
 */
public enum BGEdgesTableAction {

    SET_DIRECTED("3", true),
    SET_UNDIRECTED("2", false),
    REMOVE_EDGE("0", false);

    private String actionCode;
    private boolean directed;

    BGEdgesTableAction(String actionCode, boolean directed) {
        this.actionCode = actionCode;
        this.directed = directed;
    }
    
    public String getActionCode() {
        return actionCode;
    }

    public boolean isDirected() {
        return directed;
    }

    /**
     * Returns a new array of the constant names in declaration order: SET_DIRECTED,
     * SET_UNDIRECTED, REMOVE_EDGE.
     */
    public static String[] getTableActions() {
        String[] stringValues = new String[values().length];
        int i = 0;
        for (BGEdgesTableAction v : values() ) {
            stringValues[i++] = v.toString();
        }
        return stringValues;
    }

}
