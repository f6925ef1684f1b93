package anat.view;

import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;

import cytoscape.task.ui.JTaskConfig;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A base class for algorithm Dialogs The Dialog provides input panel
 * specific to a given algorithm.
 *
 */
@SuppressWarnings("serial")
public  class AlgorithmParameterDialog extends JDialog {

    /**
     * Subclasses read these fields to fill in their input panels; bckgrnDefDialog may be null when
     * the dialog is opened from the ANAT panel.
     */
    protected String title, cytoscapeNetworkId;
    protected BackgroundDefinitionDialog bckgrnDefDialog;
    protected NetworkConfigurationInfo selectedNetworkInfo;
    protected String selectedBackGroundNetworkName;
    protected XrefData xrefData;
    
    /**
     * Shared by all parameter dialogs and built once when the class loads, so changes made to it
     * by one dialog are seen by every other.
     */
    protected static JTaskConfig config;

    static {
        setupJTaskConfig();
    }

    /**
     * The task monitor shows status and a cancel button but no close button, and is non-modal so
     * the desktop stays usable while a task runs.
     */
    private static void setupJTaskConfig() {
        config = new JTaskConfig();
        config.displayCancelButton(true);
        config.displayCloseButton(false);
        config.setModal(false);
        config.displayStatus(true);
    }

    public AlgorithmParameterDialog(Frame parent, BackgroundDefinitionDialog bckgrnDefDialog,
            NetworkConfigurationInfo selectedNetworkInfo, XrefData xrefData,
            String cytoscapeNetworkId, String selectedBackGroundNetworkName, String title) {
        // The dialog itself is modal, blocking its parent frame until it is closed.
        super(parent, true);
        this.selectedNetworkInfo = selectedNetworkInfo;
        this.bckgrnDefDialog = bckgrnDefDialog;
        this.xrefData = xrefData;
        this.selectedBackGroundNetworkName = selectedBackGroundNetworkName;
        this.cytoscapeNetworkId = cytoscapeNetworkId;
        this.title = title;
    }

}
