/*
 * Read-only table model that lists the available networks by name and description, showing either
 * every network or only those marked as not private.
 */
package anat.view;

import anat.model.NetworkConfigurationInfo;
import anat.model.NetworksConfigurationInfo;

import javax.swing.table.DefaultTableModel;

public class AvailableNetworksTableModel extends DefaultTableModel {
	
	/**
	 * The wider column list; the constructors here use AVAILABLE_NETWORKS_HEADERS instead.
	 */
	public static final String[] AVAILABLE_NETWORKS_HEADERS_FOR_DEBUG = {"Network name", "Description", "Species xref file" , "Net file" , "Organism Dir",
    	"Edge attributes file" , "AnnotationFileName" , "kegg annot filename","gsea annot filename","isPDNA", "btw", "isPrivate"};
	
	public static final String[] AVAILABLE_NETWORKS_HEADERS = {"Network name", "Description"};
	private final static int COLUMN_COUNT= AvailableNetworksTableModel.AVAILABLE_NETWORKS_HEADERS.length;
	
	public AvailableNetworksTableModel() {
		// init an empty table
		String[][] tableData = new String[0][COLUMN_COUNT];
		this.setDataVector(tableData, AVAILABLE_NETWORKS_HEADERS);
		
	}
	
	public AvailableNetworksTableModel(NetworksConfigurationInfo networks, boolean filterPrivate) {
		// With a null list the model stays as the implicit DefaultTableModel constructor made it,
		// with no rows and no columns.
		if (networks == null) return;
		
		int rowCount = 0;
		// The first pass counts rows so that the array is sized exactly; a null private flag
		// counts as private, the same test the fill loop applies.
		if (filterPrivate) {
			for (NetworkConfigurationInfo net : networks.getNetworks()) {
				if (net.isPrivateNetwork() != null && !net.isPrivateNetwork()) rowCount++; 
			}
		} else {
			rowCount = networks.getNetworks().size();
		}
		String[][] tableData = new String[rowCount][COLUMN_COUNT];
	
		int i=0;
		for (NetworkConfigurationInfo net : networks.getNetworks()) {
			if (filterPrivate && (net.isPrivateNetwork() == null || net.isPrivateNetwork())) continue;
			// Each row is the network's own array, and setDataVector pads or trims it to the two
			// header columns.
			tableData[i++] = net.toArray();
		}

		this.setDataVector(tableData, AVAILABLE_NETWORKS_HEADERS);
	}

    /**
	 * table is not editable 
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
}
