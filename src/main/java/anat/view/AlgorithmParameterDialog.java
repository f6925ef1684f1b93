package anat.view;

import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;

import cytoscape.task.ui.JTaskConfig;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A base class for algorithm Dialogs The Dialog provides input panel
 * specific to a given algorithm.
 *
 */
@SuppressWarnings("serial")
public  class AlgorithmParameterDialog extends JDialog {

    /**
     * Subclasses read these fields to fill in their input panels; bgDefDialog may be null when
     * the dialog is opened from the ANAT panel.
     */
    protected String title, cytoscapeNetworkId;
    protected BackgroundDefinitionDialog bgDefDialog;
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

    public AlgorithmParameterDialog(Frame parent, BackgroundDefinitionDialog bgDefDialog,
            NetworkConfigurationInfo selectedNetworkInfo, XrefData xrefData,
            String cytoscapeNetworkId, String selectedBackGroundNetworkName, String title) {
        // The dialog itself is modal, blocking its parent frame until it is closed.
        super(parent, true);
        this.selectedNetworkInfo = selectedNetworkInfo;
        this.bgDefDialog = bgDefDialog;
        this.xrefData = xrefData;
        this.selectedBackGroundNetworkName = selectedBackGroundNetworkName;
        this.cytoscapeNetworkId = cytoscapeNetworkId;
        this.title = title;
    }

    /**
     * One line of the Advanced panel: the label (or checkbox) and its field of the given width,
     * sized like the rows of ShortestPathsParametersDialog; the field may be null.
     */
    protected static JPanel createRow(JComponent label, JComponent field, int fieldWidth) {
        JPanel row = new JPanel();
        row.setMaximumSize(new Dimension(400, 23));
        row.setMinimumSize(new Dimension(300, 23));
        row.setPreferredSize(new Dimension(300, 23));
        row.setLayout(new BoxLayout(row, BoxLayout.LINE_AXIS));
        // A wider field takes its extra width from the label, so every row is 370 wide.
        int labelWidth = 360 - fieldWidth;
        label.setMaximumSize(new Dimension(450, 23));
        label.setMinimumSize(new Dimension(labelWidth, 23));
        label.setPreferredSize(new Dimension(labelWidth, 23));
        row.add(label);
        if (field != null) {
            setFixedSize(field, fieldWidth, 23);
            row.add(field);
        }
        row.add(Box.createHorizontalStrut(10));
        row.add(Box.createHorizontalGlue());
        return row;
    }

    protected static void setFixedSize(JComponent component, int width, int height) {
        Dimension size = new Dimension(width, height);
        component.setMaximumSize(size);
        component.setMinimumSize(size);
        component.setPreferredSize(size);
    }
}
