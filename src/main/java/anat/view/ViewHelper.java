package anat.view;

import anat.model.ProteinList;
import anat.model.XrefData;
import anat.util.ClipboardUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.jdesktop.swingx.autocomplete.ComboBoxCellEditor;
import org.jdesktop.swingx.autocomplete.workarounds.MacOSXPopupLocationFix;

public class ViewHelper {

		
	
	public static final String COMPLETE="Only completely filled rows are allowed";
	public static final String AT_LEAST_ONE_TERMINAL_ANCHOR="Please enter at least one terminal and one anchor.";
	public static final String AT_LEAST_ONE_SOURCE="Please enter at least one source";
	public static final String COMPLETE_NODE="Only completely filled rows are allowed in modify node table.";
	public static final String COMPLETE_EDGE="Only completely filled rows are allowed in modify edge table.";
	public static final String BG_NETWORK_EXISTS="Background network already exists.";
	public static final String BG_NETWORK_NODE_EXISTS="Node already exists.";
	public static final String SOURCE_EQ_TO_TARGET="The Source node can't be the same as the Target! ";
	public static final String NOT_UNIQUE_NETWORK_ID = "There is a network with the same title, please choose unique title";
	
	public static final String ANCHOR_WORD="ANCHOR";
	public static final String INVALID_NODE_ID="Node id can't be null/empty/"+ANCHOR_WORD+". Please, choose another name for node:";
	public static final String RESERVED_NODE_ID_KEY_WORD=ANCHOR_WORD+" is reserved word. Please, choose another name for node:";
	
	public static final String ERROR_IMPORTING_PROTEIN_LIST="Error importing protein list.";
	public static final String EXCLUDE_UNRECOGNIZED_PROTEINS_MESSAGE="Exclude unrecognized proteins: ";

	/**
	 * Rejects null, empty, and any id containing ANCHOR_WORD in upper or lower case as a
	 * substring, so "myANCHOR1" fails but mixed case like "Anchor" passes.
	 */
	public static boolean isValidNodeId(String nodeId){
		if (nodeId == null || nodeId.isEmpty() ||
				nodeId.contains(ViewHelper.ANCHOR_WORD) || nodeId.contains(ViewHelper.ANCHOR_WORD.toLowerCase()) ){
			return false;
		}
		return true;
	}
	
	/**
	 * Each table gets its own combo box, but both edge columns share one editor's combo box. The
	 * combo boxes are editable before they are decorated, so they complete known names and still
	 * take a new node's id.
	 */
	public static void updateTablesAutoCompletion(XrefData xrefData, JTable nodeTable, JTable edgeTable){
		JComboBox comboBox = new JComboBox(xrefData.getNameArray());
		comboBox.setEditable(true);
		AutoCompleteDecorator.decorate(comboBox);
		MacOSXPopupLocationFix.install(comboBox);
		nodeTable.getColumnModel().getColumn(0).setCellEditor(new ComboBoxCellEditor(comboBox));

		comboBox= new JComboBox(xrefData.getNameArray());
		comboBox.setEditable(true);
		AutoCompleteDecorator.decorate(comboBox);
		MacOSXPopupLocationFix.install(comboBox);
		edgeTable.getColumnModel().getColumn(0).setCellEditor(new ComboBoxCellEditor(comboBox)); 
		edgeTable.getColumnModel().getColumn(1).setCellEditor(new ComboBoxCellEditor(comboBox)); 
	}
  	
	
  	 
	/**
	 * adds rows to table, and decorates table by adding 
	 * autocompletion
	 * @param table
	 * @param data - list of rows, might be null
	 * @param xrefData - database for auto complete
	 * @param numCol - number of columns to decorate
	 */
	public static void addTableFunctions(JTable table,String[][] data,XrefData xrefData,int numCol){
		
		// Returns before touching rows, so supplied data is ignored when xrefData is null.
		if (xrefData==null){
			//nothing to decorate without xref data
			return;
		}
		
		//if data was supplied, then add those rows
		AnatTableModel tableModel =  (AnatTableModel)table.getModel();
		if (data!=null){
			// Supplied rows replace everything in the table, including any placeholder row.
			tableModel.removeAllRows();
			for (String[] row:data)
					tableModel.addRow(row);
		}
		
		addTableFunctions(table, xrefData, numCol);		
	}
	
	
	/**
	 * receives a table and decorates it by adding 
	 * autocompletion
	 * @param xrefData
	 * @param table
	 */
	public static void addTableFunctions(JTable table, XrefData xrefData, int numCol) {
		// A numCol of 0 means every column of the table is decorated.
		int maxCol = numCol!=0? numCol:table.getColumnCount();
		for (int i=0;i<maxCol;i++){
			JComboBox comboBox = new JComboBox(xrefData.getNameArray());
			AutoCompleteDecorator.decorate(comboBox);
			MacOSXPopupLocationFix.install(comboBox);
			table.getColumnModel().getColumn(i).setCellEditor(new ComboBoxCellEditor(comboBox));
		}
		

	}
	
	static String getCellValue(JTable table, int row, int col){
		if (table.getValueAt(row, col)==null || table.getValueAt(row, col).toString().equals("")){
			return null;
		}
		
		Object value =table.getValueAt(row, col);
		return value==null ? "" : value.toString();
	}

	/**
	 * highlight table cell (mark with red)
	 * @param table
	 * @param row
	 * @param col
	 */
	static void highlightTableCell(JTable table,int row, int col){
		// Paints straight onto the component's Graphics, so the red mark lasts only until the next
		// repaint of that area.
		Rectangle cellRect = table.getCellRect(row, col, false);
		Graphics g = table.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(cellRect.x, cellRect.y,cellRect.width, cellRect.height);
		g.dispose();
	}
	
	
	
	public static void removeRows(JTable table) {
		
		DefaultTableModel model=(DefaultTableModel)table.getModel();
		int[] selRows=table.getSelectedRows();
		if (selRows.length==0) return;
		// Removes from the highest index down so that earlier removals do not shift the indices
		// still to be removed; selected rows come back in ascending order.
		for (int i=selRows.length-1;i>-1;i--){
			int row=selRows[i];
			model.removeRow(row);
		}
	}
	
	
	
	/** 
	 * Adds proteins from the clipboard to the table
	 * should be called only when keyPressed event occurred 
	 * and it happen for table only (not on table header)
	 * @param evt - keyPressed event
	 * @param table where to insert proteins
	 * @param columnNum number of columns passed to the clipboard reader
	 * @param xrefData database against which proteins will be validated
	 */
	public static void addProteinsToTableFromClipBoard(KeyEvent evt, JTable table, int columnNum, XrefData xrefData) {

		//if pressed shortcut of Paste
		int id = evt.getID();
        // Reacts only to KEY_PRESSED with Ctrl+V or Shift+Insert; other keys and event types do
        // nothing.
        if (id == KeyEvent.KEY_PRESSED 
        		&&( evt.isControlDown() && evt.getKeyCode()==KeyEvent.VK_V || 
        				evt.isShiftDown() && evt.getKeyCode()==KeyEvent.VK_INSERT )
        				//TODO: shortcut in Macintosh
        	){	
        	
        	//TODO - pay attention especially for one occurrence in export table
        	//that we insert in the right place
        	    
			List<Vector<String>> newIds =
				ClipboardUtils.getProteinsFromClipBoard(columnNum, xrefData);
			if (newIds.size()>0){
				DefaultTableModel model= (DefaultTableModel)table.getModel();
				// remove empty vector from the end
				Vector<String> empty=(Vector)model.getDataVector().remove(model.getRowCount()-1);
				model.getDataVector().addAll(newIds);
				// add empty vector
				model.getDataVector().add(empty); 
				// The data vector was changed directly, which sends no model events, so listeners
				// must be told explicitly.
				model.fireTableDataChanged();
        	}
        }
	}

	

	/**
	 * Imports protein list from file 
	 * If proteins provided by user are not in database, they are shown to the user
	 * and, when the user answers Yes, excluded from the result
	 * @param proteinList protein list import
	 * @param xrefData database against which proteins are validated
	 * @return list of proteins validated against xref database
	 */
	public static String[][] importProteinListAndFilter(ProteinList proteinList, XrefData xrefData) {
		
		List<String> allIds = proteinList.getProteinIds();
		SortedSet<String> xrefIds = xrefData.getNames();
		// Copying into a HashSet drops duplicate ids and loses the file order.
		Set<String> data=new HashSet<String>(allIds); 
			
		//if only some of the proteins are contained in the xref
		if (!xrefIds.containsAll(allIds)){
			
			Set<String> diff=new HashSet<String>(allIds);
			diff.removeAll(xrefIds);	
			//display only difference
			int choice = JOptionPane.showConfirmDialog(null,
						new TextAreaPanel(EXCLUDE_UNRECOGNIZED_PROTEINS_MESSAGE,diff.toArray(new String[diff.size()])),
						ERROR_IMPORTING_PROTEIN_LIST, 
						JOptionPane.YES_NO_OPTION);
			if (choice == JOptionPane.YES_OPTION) {
				data.retainAll(xrefIds);
			}
		}
		//putting data into tables
		String[][] tableData= new String[data.size()][1];
		int i=0;
		for (String id:data){
			tableData[i++][0]=id;		
		}	
		return tableData;
	}
	
	
	
	/**
	 * returns list that represents cell values
	 */
	
	public static List<String> getSingleSet(JTable table){
		
		// Returns null as soon as any data row has an empty first cell; the final entry row is
		// skipped.
		ArrayList<String> values= new ArrayList<String>();
		//last row is empty and not counted as data
		for (int i=0;i<table.getRowCount()-1;i++){
			String val=getCellValue(table, i, 0);
			if (val==null)
				return null;
			values.add(val);			
		}
		return values;
	}
	/**
	 * Receives a  list of proteins and returns a column vector of data (each row contains one value)
	 * @param values values to put in the column
	 * @return column vector of strings
	 */
	public static String[][] getTableDataFromSet(List<String> values){
		
		// Example: ["P1","P2"] becomes {{"P1"},{"P2"}}.
		String[][] data=new String[values.size()][1];
		int i=0;
		for (String entry:values){
			data[i][0]=entry;
			i++;
		}
		return data;
	}
	/**
	 * Returns some complete table so that in the table no empty cell will be left
	 * In both colums we put value above. In case there is no value above, then it is
	 * from row below.
	 */
	public static void completeTable(JTable table) {

		// Empty cells take the value from the row above, or from row 1 for row 0. Because rows are
		// filled top-down, values cascade: [A,""],["",""] gives [A,x],[A,x] where x comes from row
		// 1 of the row below row 0.
		DefaultTableModel model=(DefaultTableModel)table.getModel();
		//last row always empty, so don't take into account
		for (int i=0;i<model.getRowCount()-1;i++){
			String source="",target="";
			if (model.getValueAt(i, 0)!=null) 
				source=model.getValueAt(i, 0).toString();
			if (model.getValueAt(i, 1)!=null) 
				target=model.getValueAt(i, 1).toString();
			if (source.equals("")) model.setValueAt(model.getValueAt(i==0 ? i+1 : i-1, 0),i,0);
			if (target.equals("")) model.setValueAt(model.getValueAt(i==0 ? i+1 : i-1, 1),i,1);
		}
		
	}
	
	
	
	/**
	 * Returns list of entries 
	 * each row (entry) represents one source-target pair, for single
	 * column (modify node) each row represents one protein.
	 * entries are delimited by :
	 */
	public static List<String> getTableList(JTable table){
		
		ArrayList<String> entries= new ArrayList<String>();
		//node table - single column
		if (table.getColumnCount()==1){
			//last row is empty and not counted as data
			for (int i=0;i<table.getRowCount()-1;i++){
				String val=getCellValue(table, i, 0);
				if (val==null)
					return null;
				entries.add(val);			
			}
		}
		//edge table - two columns
		else{
			
			for (int i=0;i<table.getRowCount()-1;i++){	
				// One incomplete row makes the whole result null.
				String stStr=getSourceTarget(table, i);
				if (stStr==null)
					return null;
				entries.add(stStr);
			}
		}
		return entries;
	}
	
	/**
	 * Returns string represents source-target edge
	 * each row represents one source-target pair
	 * @param table
	 * @param row row to returns
	 */
	public static String getSourceTarget(JTable table,int row){
		
		// Produces "source:target", e.g. "P1:P2", or null if either cell is null or empty. Cell
		// values must be Strings or the cast throws.
		String stStr=null,src="",trg="";
		Object srcObj=table.getValueAt(row, 0);
		Object trgObj=table.getValueAt(row, 1);
		
		if (srcObj!=null) src=(String)srcObj;
		if (trgObj!=null) trg=(String)trgObj;
		
		//explicitly fill source and target
		if (src.equals("")|trg.equals("")) return null;
		
		if (!src.equals(""))
			stStr=src+":"+trg;
		return stStr;
	}
	/**
	 * Transforms string list into matrix data
	 * either 1 column for node set or 2 columns for edge set delimited by ":"
	 * @param entries
	 * @return
	 */
	public static String[][] getDataFromList(List<String> entries){
		
		// The column count is set by the first entry alone: "P1:P2" gives 2 columns, "P1" gives 1.
		// The list must not be empty, and parts after the second ":" are dropped.
		String[][] data=new String[entries.size()][entries.get(0).split(":").length];
		int i=0;
		for (String entry:entries){
			if (entries.get(0).split(":").length==1){
				data[i][0]=entry;
			}
			else{
				String[] parts=entry.split(":");
				data[i][0]=parts[0];// source node or edge id
				data[i][1]=parts[1];// target
			}			
			i++;
		}
		return data;
	
		
	}





	
}
