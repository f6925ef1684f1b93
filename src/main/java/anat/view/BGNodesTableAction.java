/*
 * Node edit actions; the table offers only SET, then REMOVE, and never ADD.
 */
package anat.view;

public enum BGNodesTableAction {
	
	REMOVE, SET, ADD;
	
	private static final String[] tableActions = {SET.toString(), REMOVE.toString()};
	
	public static String[] getTableActions() {
		return tableActions;
	}

}
