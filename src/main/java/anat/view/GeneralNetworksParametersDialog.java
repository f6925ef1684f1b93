/*
 * Builds and runs a Swing dialog that gathers a protein list, a choice between simple projection
 * and clustering, and numeric tuning values, then starts a projection analysis in the background.
 * The constructor lays out every control and collapses the Advanced panel. When given a Cytoscape
 * network id, it also refills the form from the parameters stored for that network. Table buttons
 * and key presses edit the protein rows through ViewHelper, ImportHelper and ExportHelper. Finish
 * validates the rows, copies all control values into final locals on the event thread, and hands a
 * ProjectionAnalysisAlgorithmParams to a NetworkTask inside a SwingWorker; the dialog closes only
 * when validation passes.
 */
package anat.view;

import anat.model.NetworkConfigurationInfo;
import anat.model.ProteinList;
import anat.model.XrefData;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmType;
import anat.model.alg.ProjectionAnalysisAlgorithmParams;
import anat.model.alg.SubAlgorithmType;
import anat.network.AlgorithmParamsNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;

import cytoscape.task.util.TaskManager;
import cytoscape.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Wizard step that collects the protein set, the sub-algorithm (simple projection or clustering)
 * and the tuning values of a projection analysis, then runs it as a background network task.
 */
public class GeneralNetworksParametersDialog extends AlgorithmParameterDialog {

	/**
	 * Built with bounds 0.0 and 1.0 and an empty string, and attached only to the PDNA confidence
	 * field.
	 */
	private MinMaxVerifier confidenceVerifier = new MinMaxVerifier(0.0, 1.0, "");
	/**
	 * True matches the state after initComponents, where the Advanced panel is in the content
	 * pane; doCollapse flips it on every call, so the constructor's first call collapses.
	 */
	private boolean isExpanded = true;
	private JButton cancelButton;
	private JButton detailsButton;
	private JPanel detailsPanel;
	private JButton finishButton;
	private JPanel jPanel1;
	private JPanel navigationPanel;
	private JButton previousButton;
	private JPanel gnSetPanel;
	private JScrollPane gnScrollPane;
	private JXTable gnTable;
	private JButton gnImportButton;
	private JButton gnExportButton;
	private JButton gnRemoveButton;
	private JPanel subAlgorithmPanel;
	private JLabel gnSubAlgorithmLabel;
	private ButtonGroup subAlgorithmGroup;
	private JRadioButton gnSimpleProjectionRB;
	private JRadioButton gnClusteringRB;
	private JSpinner gnLengthSpinner;
	private JSpinner gnMarginSpinner;
	private JSpinner gnGranularitySpinner;
	private JTextField gnPDNATF;
	private JCheckBox gnHomogeneousNetworkCB;
	private JTextField gnHomogeneousWeightTF;

	public GeneralNetworksParametersDialog(Frame parent,
			BackgroundDefinitionDialog bgDefDialog,
			NetworkConfigurationInfo netConfigInfo, XrefData xrefData,
			String cytoscapeNetworkId, String selectedBgNetName, String title) {

		super(parent, bgDefDialog, netConfigInfo, xrefData, cytoscapeNetworkId,
				selectedBgNetName, title);

		// Must run before everything below, since each later step touches the components it
		// creates and doCollapse needs the sizes its final pack() computes.
		initComponents();

		// Pressing Enter anywhere in the dialog triggers Finish.
		getRootPane().setDefaultButton(finishButton);

		// Opens in the simple view: removes the Advanced panel that pack() has already sized.
		doCollapse();

		// A null id means a new network and the form keeps its defaults; otherwise stored values
		// override them. Loading runs after doCollapse, so it changes values, not layout.
		if (cytoscapeNetworkId != null) {
			loadAlgorithmPanelToModifyNetwork(cytoscapeNetworkId);
		}

		// Without a previous wizard step there is nothing to go back to.
		if (bgDefDialog == null) {
			previousButton.setEnabled(false);
		}

		// Decided once here; for a non-PDNA network the field stays disabled and Finish sends a
		// null PDNA weight.
		gnPDNATF.setEnabled(isPDNA());

		// Passes null data, so rows restored above are kept.
		ViewHelper.addTableFunctions(gnTable, null, xrefData, 0);

		setVisible(true);
	}

	/**
	 * False when no network info is selected or its PDNA flag is null, so a null Boolean is never
	 * unboxed.
	 */
	private boolean isPDNA() {
		return selectedNetworkInfo != null
				&& Boolean.TRUE.equals(selectedNetworkInfo.isPDNA());
	}

	private void loadAlgorithmPanelToModifyNetwork(String cytoscapeNetworkId) {

		// Stored so Finish passes the same id to loadConstraints and to the NetworkTask.
		this.cytoscapeNetworkId = cytoscapeNetworkId;
		AlgorithmParams algParams = AlgorithmParamsNetworkContext
				.getContext(cytoscapeNetworkId);
		// Guards the cast below: the parameters stored for this network must come from a
		// projection analysis, or construction fails with a RuntimeException.
		if (AlgorithmType.PROJECTIONANALYSIS != algParams.getAlgorithmType()) {
			throw new RuntimeException("Invalid Algorithm Specified");
		}

		loadProjectionAnalysisParams((ProjectionAnalysisAlgorithmParams) algParams);
	}

	/**
	 * Fills the form from stored parameters; missing or empty values keep the defaults.
	 */
	private void loadProjectionAnalysisParams(ProjectionAnalysisAlgorithmParams algParams)
			throws NumberFormatException {

		List<String> set = algParams.getSet();
		// A null set leaves the table's initial single empty row in place.
		if (set != null) {
			ViewHelper.addTableFunctions(gnTable, ViewHelper.getTableDataFromSet(set), xrefData, 0);
		}

		// Any other value, null included, falls back to simple projection; the button group
		// deselects the other radio button.
		if (algParams.getSubAlgorithm() == SubAlgorithmType.CLUSTERING) {
			gnClusteringRB.setSelected(true);
		} else {
			gnSimpleProjectionRB.setSelected(true);
		}

		// Stored values are strings; for example a length penalty of "25.0" sets the spinner to
		// 25, and a blank one leaves the default 25.
		setSpinnerValue(gnLengthSpinner, algParams.getLengthPenalty());
		setSpinnerValue(gnMarginSpinner, algParams.getMargin());
		setSpinnerValue(gnGranularitySpinner, algParams.getGranularity());

		String pdnaWeight = algParams.getPdnaWeight();
		// A null or empty stored weight keeps the default 0.6.
		if (pdnaWeight != null && !pdnaWeight.isEmpty()) {
			gnPDNATF.setText(pdnaWeight);
		}

		// A non-null weight marks the network as homogeneous, as Finish stores null when unchecked.
		String homogeneousWeight = algParams.getHomogeneousWeight();
		if (homogeneousWeight != null) {
			// Selecting the box fires its item listener, which enables the weight field before the
			// stored text is put in.
			gnHomogeneousNetworkCB.setSelected(true);
			gnHomogeneousWeightTF.setText(homogeneousWeight);
		}

		// Replaces the title handed to the constructor, so a re-run keeps the stored title; Finish
		// sends it back in the parameters.
		String title = algParams.getTitle();
		if (title != null) {
			this.title = title;
		}
	}

	/**
	 * Parses through Double so both "3" and "3.0" work; fractions truncate toward zero, e.g. "2.7"
	 * gives 2. A non-numeric string throws NumberFormatException.
	 */
	private static void setSpinnerValue(JSpinner spinner, String value) {
		if (value != null && !value.trim().isEmpty()) {
			spinner.setValue(Double.valueOf(value.trim()).intValue());
		}
	}

	private void initComponents() {

		gnSetPanel = new JPanel();
		gnScrollPane = new JScrollPane();
		gnTable = new JXTable();
		jPanel1 = new JPanel();
		gnImportButton = new JButton();
		gnExportButton = new JButton();
		gnRemoveButton = new JButton();
		subAlgorithmPanel = new JPanel();
		gnSubAlgorithmLabel = new JLabel();
		subAlgorithmGroup = new ButtonGroup();
		gnSimpleProjectionRB = new JRadioButton();
		gnClusteringRB = new JRadioButton();
		navigationPanel = new JPanel();
		detailsButton = new JButton();
		cancelButton = new JButton();
		finishButton = new JButton();
		previousButton = new JButton();
		detailsPanel = new JPanel();
		gnLengthSpinner = new JSpinner();
		gnMarginSpinner = new JSpinner();
		gnGranularitySpinner = new JSpinner();
		gnPDNATF = new JTextField();
		gnHomogeneousNetworkCB = new JCheckBox();
		gnHomogeneousWeightTF = new JTextField();

		// Closing through the window frame disposes the dialog without running anything, like
		// Cancel.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Projection analysis parameters");
		// Stacks the set panel, sub-algorithm row, navigation row and Advanced panel top to
		// bottom; doCollapse removes and re-adds only the last one, and re-adding appends it back
		// at the bottom.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		gnSetPanel.setBorder(BorderFactory.createEtchedBorder());
		gnSetPanel.setPreferredSize(new Dimension(500, 200));
		gnSetPanel.setLayout(new BorderLayout());

		gnScrollPane.setPreferredSize(new Dimension(500, 200));

		// Starts with one empty row, the entry row that export skips as the last row.
		gnTable.setModel(new AnatTableModel(new Object[][] { { null } },
				new String[] { "Proteins:" }));
		// With sorting off, view order stays equal to model order, which export reads by index.
		gnTable.setSortable(false);
		// Each key press goes to the clipboard helper, which may add pasted proteins to the table.
		gnTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				gnTableKeyPressed(evt);
			}
		});
		gnScrollPane.setViewportView(gnTable);

		gnSetPanel.add(gnScrollPane, BorderLayout.CENTER);

		gnImportButton.setText("Import");
		gnImportButton.setMaximumSize(new Dimension(90, 25));
		gnImportButton.setMinimumSize(new Dimension(90, 25));
		gnImportButton.setPreferredSize(new Dimension(90, 25));
		gnImportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				gnImportButtonActionPerformed(evt);
			}
		});

		gnExportButton.setText("Export");
		gnExportButton.setMaximumSize(new Dimension(90, 25));
		gnExportButton.setMinimumSize(new Dimension(90, 25));
		gnExportButton.setPreferredSize(new Dimension(90, 25));
		gnExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				gnExportButtonActionPerformed(evt);
			}
		});

		gnRemoveButton.setText("Remove");
		gnRemoveButton.setMaximumSize(new Dimension(90, 25));
		gnRemoveButton.setMinimumSize(new Dimension(90, 25));
		gnRemoveButton.setPreferredSize(new Dimension(90, 25));
		gnRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				gnRemoveButtonActionPerformed(evt);
			}
		});

		// Stacks Import, Export and Remove vertically on the table's east side, with a fixed
		// 7-pixel gap between the first two.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(gnExportButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(gnImportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
					.addComponent(gnRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(gnImportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(7, 7, 7)
				.addComponent(gnExportButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(gnRemoveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap())
		);

		gnSetPanel.add(jPanel1, BorderLayout.EAST);

		getContentPane().add(gnSetPanel);

		// The 33-pixel maximum height stops the page-axis BoxLayout from stretching this row
		// vertically, while the Short.MAX_VALUE width lets it widen with the dialog.
		subAlgorithmPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
		subAlgorithmPanel.setMinimumSize(new Dimension(440, 33));
		subAlgorithmPanel.setPreferredSize(new Dimension(500, 33));
		subAlgorithmPanel.setLayout(new BoxLayout(subAlgorithmPanel, BoxLayout.LINE_AXIS));

		gnSubAlgorithmLabel.setText("Algorithm:");
		subAlgorithmPanel.add(Box.createHorizontalStrut(10));
		subAlgorithmPanel.add(gnSubAlgorithmLabel);
		subAlgorithmPanel.add(Box.createHorizontalStrut(10));

		// Simple projection is the default sub-algorithm.
		gnSimpleProjectionRB.setText("Simple projection");
		gnSimpleProjectionRB.setSelected(true);
		subAlgorithmGroup.add(gnSimpleProjectionRB);
		subAlgorithmPanel.add(gnSimpleProjectionRB);
		subAlgorithmPanel.add(Box.createHorizontalStrut(10));

		gnClusteringRB.setText("Clustering");
		subAlgorithmGroup.add(gnClusteringRB);
		subAlgorithmPanel.add(gnClusteringRB);
		subAlgorithmPanel.add(Box.createHorizontalGlue());

		getContentPane().add(subAlgorithmPanel);

		navigationPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
		navigationPanel.setMinimumSize(new Dimension(440, 33));
		navigationPanel.setPreferredSize(new Dimension(540, 33));
		navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));

		// This text never shows: the constructor's doCollapse call sets it to ">> Advanced".
		detailsButton.setText("jButton1");
		detailsButton.setMaximumSize(new Dimension(130, 23));
		detailsButton.setMinimumSize(new Dimension(130, 23));
		detailsButton.setPreferredSize(new Dimension(130, 23));
		// One handler both collapses and expands; isExpanded picks which.
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doCollapse();
			}
		});
		navigationPanel.add(Box.createHorizontalStrut(10));
		navigationPanel.add(detailsButton);
		// Glue after the details button pushes Cancel, Finish and Previous to the right edge.
		navigationPanel.add(Box.createHorizontalGlue());

		cancelButton.setText("Cancel");
		cancelButton.setMaximumSize(new Dimension(130, 23));
		cancelButton.setMinimumSize(new Dimension(130, 23));
		cancelButton.setPreferredSize(new Dimension(130, 23));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(cancelButton);

		finishButton.setText("Finish");
		finishButton.setMaximumSize(new Dimension(130, 23));
		finishButton.setMinimumSize(new Dimension(130, 23));
		finishButton.setPreferredSize(new Dimension(130, 23));
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				finishButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(finishButton);

		previousButton.setText("< Previous");
		previousButton.setMaximumSize(new Dimension(130, 23));
		previousButton.setMinimumSize(new Dimension(130, 23));
		previousButton.setPreferredSize(new Dimension(130, 23));
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previousButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(previousButton);
		navigationPanel.add(Box.createHorizontalStrut(10));

		getContentPane().add(navigationPanel);

		detailsPanel.setBorder(BorderFactory.createTitledBorder("Advanced"));
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));

		// Length penalty runs from 0 to 100 in steps of 1, starting at 25.
		gnLengthSpinner.setModel(new SpinnerNumberModel(25, 0, 100, 1));
		detailsPanel.add(createRow(new JLabel("Edge penalty (percentile)"), gnLengthSpinner, 60));
		// Margin is an integer percentage from 0 to 25, starting at 0.
		gnMarginSpinner.setModel(new SpinnerNumberModel(0, 0, 25, 1));
		detailsPanel.add(createRow(new JLabel("Margin (%)"), gnMarginSpinner, 60));
		// Granularity (used by clustering) from 1 to 10, starting at 2.
		gnGranularitySpinner.setModel(new SpinnerNumberModel(2, 1, 10, 1));
		detailsPanel.add(createRow(new JLabel("Granularity"), gnGranularitySpinner, 60));

		// Used only for PDNA networks; otherwise the field is disabled and ignored.
		gnPDNATF.setText("0.6");
		gnPDNATF.setInputVerifier(confidenceVerifier);
		detailsPanel.add(createRow(new JLabel("Protein-DNA interaction confidence"), gnPDNATF, 60));

		gnHomogeneousNetworkCB.setText("Protein-protein interaction confidence");
		gnHomogeneousNetworkCB.setToolTipText("All network's edges will have specified weight");
		// Keeps the weight field enabled exactly while the box is checked; Finish sends its text
		// only then.
		gnHomogeneousNetworkCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				gnHomogeneousWeightTF.setEnabled(gnHomogeneousNetworkCB.isSelected());
			}
		});
		gnHomogeneousWeightTF.setText("0.5");
		gnHomogeneousWeightTF.setEnabled(false);
		detailsPanel.add(createRow(gnHomogeneousNetworkCB, gnHomogeneousWeightTF, 60));

		// Added last so it sits below the navigation row.
		getContentPane().add(detailsPanel);
		// Sizes the dialog with the Advanced panel included, so doCollapse can subtract its height.
		pack();
	}

	/**
	 * Exports the first column of the data rows; the empty entry row is left out.
	 */
	private void gnExportButtonActionPerformed(ActionEvent evt) {
		List<String> ids = new ArrayList<String>();
		// With rows A, B and the blank entry row, getRowCount is 3 and the loop reads rows 0 and
		// 1. A null cell is exported as null, not the string "null".
		for (int i = 0; i < gnTable.getModel().getRowCount() - 1; i++) {
			Object value = gnTable.getModel().getValueAt(i, 0);
			ids.add(value == null ? null : value.toString());
		}
		ExportHelper.exportProteinList(ids);
	}

	private void gnRemoveButtonActionPerformed(ActionEvent evt) {
		ViewHelper.removeRows(gnTable);
	}

	private void gnTableKeyPressed(KeyEvent evt) {
		ViewHelper.addProteinsToTableFromClipBoard(evt, gnTable, 1, xrefData);
		// The event then also goes to the dialog's own key processing.
		super.processKeyEvent(evt);
	}

	private void gnImportButtonActionPerformed(ActionEvent evt) {
		ProteinList proteinList = ImportHelper.importProteinList();
		// null when the user cancelled the file chooser or the file could not be read.
		if (proteinList != null) {
			ViewHelper.addTableFunctions(gnTable,
					ViewHelper.importProteinListAndFilter(proteinList, xrefData), xrefData, 0);
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		// Only disposes; no parameters are built and no task starts.
		super.dispose();
	}

	private void finishButtonActionPerformed(ActionEvent evt) {
		// On false a message has already been shown and the dialog stays open for correction.
		if (executeProjectionAnalysisAlgorithm()) {
			super.dispose();
		}
	}

	private void previousButtonActionPerformed(ActionEvent evt) {
		dispose();
		// The null check matches the constructor, which disables this button when there is no
		// earlier step.
		if (bgDefDialog != null) {
			bgDefDialog.setVisible(true);
		}
	}

	/**
	 * Toggles the Advanced panel, changing the dialog height by the panel's height. The label
	 * names the state the next click will produce.
	 */
	private void doCollapse() {
		// With a 400-pixel dialog and a 150-pixel Advanced panel, collapsing gives 250 and
		// expanding restores 400.
		if (isExpanded) {
			detailsButton.setText(">> Advanced");
			getContentPane().remove(detailsPanel);

			// The removed panel keeps its last laid-out size, which is what the expand branch adds
			// back.
			Dimension pane = detailsPanel.getSize();
			Dimension dlg = getSize();
			dlg.height -= pane.height;
			setSize(dlg);
			repaint();
		} else {
			detailsButton.setText("<< Simple");
			getContentPane().add(detailsPanel);

			Dimension dlg = getSize();
			Dimension pane = detailsPanel.getSize();
			dlg.height += pane.height;
			setSize(dlg);
			repaint();
		}
		isExpanded = !isExpanded;
	}

	/**
	 * Validates the set, reads every control on the event thread, then runs the network task on
	 * a SwingWorker. Returns false, keeping the dialog open, when validation fails.
	 */
	private boolean executeProjectionAnalysisAlgorithm() throws HeadlessException {
		// Both checks run before any control is read, so a failed check changes nothing.
		final List<String> set = ViewHelper.getTableList(gnTable);
		if (set == null) {
			JOptionPane.showMessageDialog(this, ViewHelper.COMPLETE);
			return false;
		}
		if (set.isEmpty()) {
			JOptionPane.showMessageDialog(this, ViewHelper.AT_LEAST_ONE_SOURCE);
			return false;
		}

		// Controls are read here on the event thread because construct() runs on a worker thread,
		// where Swing components should not be touched; the final locals carry the values across.
		final String homogeneousWeight = gnHomogeneousNetworkCB.isSelected()
				? gnHomogeneousWeightTF.getText() : null;
		// Spinner values are Integers, so these strings look like "25", a form setSpinnerValue
		// reads back unchanged.
		final String lengthPenalty = gnLengthSpinner.getValue().toString();
		final String margin = gnMarginSpinner.getValue().toString();
		final String granularity = gnGranularitySpinner.getValue().toString();
		final SubAlgorithmType subAlgorithm = gnClusteringRB.isSelected()
				? SubAlgorithmType.CLUSTERING : SubAlgorithmType.SIMPLEPROJECTION;
		// Null unless the network is PDNA, even if the field holds text.
		final String pdnaWeight = isPDNA() ? gnPDNATF.getText() : null;

		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				AlgorithmParams algParams = new ProjectionAnalysisAlgorithmParams(
						selectedNetworkInfo.getNetworkFileName(),
						selectedBackGroundNetworkName, homogeneousWeight, set,
						lengthPenalty, margin, granularity, subAlgorithm,
						pdnaWeight, title);
				// Constraints of the network being modified; none for a new network (null id).
				algParams.loadConstraints(cytoscapeNetworkId);
				// Runs with the inherited config; the value construct() returns is not read in
				// this method.
				NetworkTask task = new NetworkTask(cytoscapeNetworkId, algParams);
				return TaskManager.executeTask(task, config);
			}
		};
		worker.start();
		// True as soon as the worker starts, so Finish closes the dialog while the task may still
		// be running.
		return true;
	}
}
