/*
 * Collects the anchors and terminals in two one-column tables, and the direction and tuning values
 * in a collapsible Advanced panel, then on Finish turns every control into strings and runs a
 * NetworkTask with ExplanatoryPathwaysAlgorithmParams on a SwingWorker. The constructor builds the
 * form, collapses it, then, for an existing network id, reads the stored parameters back into the
 * same controls, so loading and Finish share one string encoding. Import and Export move both
 * tables and the direction through ImportHelper and ExportHelper. Previous closes this step and
 * shows the background dialog again. Fields used but not declared here are inherited from
 * AlgorithmParameterDialog.
 */
package anat.view;

import anat.model.AnchorsTerminals;
import anat.model.NetworkConfigurationInfo;
import anat.model.ProteinList;
import anat.model.XrefData;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmType;
import anat.model.alg.ExplanatoryPathwaysAlgorithmParams;
import anat.network.AlgorithmParamsNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;

import cytoscape.task.util.TaskManager;
import cytoscape.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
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
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTable;

/**
 * Wizard step for explanatory pathways: the anchors and terminals, the direction of the paths and
 * the tuning values, run as a background network task.
 */
@SuppressWarnings("serial")
public class AnchoredNetworkParametersDialog extends AlgorithmParameterDialog {

	/** Directionality values sent to the server, in the order of the direction combo's items. */
	private static final String[] DIRECTIONS = { "ANCHORS_TO_TERMINALS",
			"TERMINALS_TO_ANCHORS" };

	/**
	 * Installed on the protein-DNA confidence field only, with bounds 0.0 and 1.0 and an empty
	 * message.
	 */
	private MinMaxVerifier confidenceVerifier = new MinMaxVerifier(0.0, 1.0, "");
	/**
	 * True while detailsPanel is attached to the content pane; only doCollapse changes it.
	 */
	private boolean isExpanded = true;
	private JSpinner epAlphaSpinner;
	private JButton epAnchorsRemoveButton;
	private JXTable epAnchorsTable;
	private JButton cancelButton;
	private JSpinner epCurvatureSpinner;
	private JButton detailsButton;
	private JPanel detailsPanel;
	private JComboBox epDirectionComboBox;
	private JSpinner epDominanceSpinner;
	private JButton epExportButton;
	private JButton finishButton;
	private JCheckBox epHomogeneousNetworkCB;
	private JTextField epHomogeneousWeightTF;
	private JButton epImportButton;
	private JSpinner epLengthSpinner;
	private JSpinner epMarginSpinner;
	private JPanel navigationPanel;
	private JCheckBox epNodePenaltyCheckBox;
	private JTextField epPDNATF;
	private JButton previousButton;
	private JButton epTerminalsRemoveButton;
	private JXTable epTerminalsTable;

	public AnchoredNetworkParametersDialog(Frame parent,
			BackgroundDefinitionDialog bgDefDialog,
			NetworkConfigurationInfo netConfigInfo, XrefData xrefData,
			String cytoscapeNetworkId, String selectedBgNetName, String title) {

		super(parent, bgDefDialog, netConfigInfo, xrefData, cytoscapeNetworkId,
				selectedBgNetName, title);

		// Must run first: every control below is created here, and pack() inside it gives
		// detailsPanel the height doCollapse subtracts.
		initComponents();

		// Enter in a text field or spinner triggers Finish.
		getRootPane().setDefaultButton(finishButton);

		// isExpanded starts true: the dialog opens in the simple view, shrunk by the height that
		// pack() gave the Advanced panel.
		doCollapse();

		// A non-null id means an existing network is being modified.
		if (cytoscapeNetworkId != null) {
			// Runs after the collapse, so the Advanced controls receive stored values while hidden
			// and show them when expanded.
			loadAlgorithmPanelToModifyNetwork(cytoscapeNetworkId);
		}

		if (bgDefDialog == null) {
			// With no previous step, Previous would have no dialog to return to.
			previousButton.setEnabled(false);
		}

		// The protein-DNA confidence applies only to networks with protein-DNA edges; a null
		// isPDNA() counts as false.
		epPDNATF.setEnabled(Boolean.TRUE.equals(selectedNetworkInfo.isPDNA()));

		// Passes null data, so rows loaded above are kept and only the editors are set.
		ViewHelper.addTableFunctions(epAnchorsTable, null, xrefData, 0);
		ViewHelper.addTableFunctions(epTerminalsTable, null, xrefData, 0);

		// Shown last, after the tables and controls hold their loaded values.
		setVisible(true);
	}

	/**
	 * Fails with a RuntimeException if the stored parameters belong to another algorithm type.
	 */
	private void loadAlgorithmPanelToModifyNetwork(String cytoscapeNetworkId) {

		// Kept so Finish passes this id to loadConstraints and NetworkTask.
		this.cytoscapeNetworkId = cytoscapeNetworkId;
		AlgorithmParams algParams = AlgorithmParamsNetworkContext
				.getContext(cytoscapeNetworkId);
		// Guards the cast below; stored parameters of another algorithm would otherwise fail there
		// with a ClassCastException.
		if (AlgorithmType.EXPLANATORYPATHWAYS != algParams.getAlgorithmType()) {
			throw new RuntimeException("Invalid Algorithm Specified");
		}

		loadExplanatoryPathwaysParams((ExplanatoryPathwaysAlgorithmParams) algParams);
	}

	/**
	 * Reads back the strings executeExplanatoryPathwaysAlgorithm stores; a missing value keeps the
	 * control's default.
	 */
	private void loadExplanatoryPathwaysParams(
			ExplanatoryPathwaysAlgorithmParams algParams)
			throws NumberFormatException {

		if (algParams.getAnchors() != null) {
			ViewHelper.addTableFunctions(epAnchorsTable,
					ViewHelper.getTableDataFromSet(algParams.getAnchors()),
					xrefData, 0);
		}
		if (algParams.getTerminals() != null) {
			ViewHelper.addTableFunctions(epTerminalsTable,
					ViewHelper.getTableDataFromSet(algParams.getTerminals()),
					xrefData, 0);
		}

		// Only an exact TERMINALS_TO_ANCHORS selects index 1; null or any other value selects
		// index 0.
		epDirectionComboBox.setSelectedIndex(DIRECTIONS[1].equals(algParams
				.getDirectionality()) ? 1 : 0);

		// Example: a stored "0.3" becomes Double 0.3 in the alpha spinner.
		if (isSet(algParams.getAlpha())) {
			epAlphaSpinner.setValue(Double.valueOf(algParams.getAlpha()));
		}
		if (isSet(algParams.getLengthPenalty())) {
			// Integer, not Double, so the value matches the Integer model the spinner was built
			// with; a non-integer string throws NumberFormatException.
			epLengthSpinner.setValue(Integer.valueOf(algParams.getLengthPenalty()));
		}
		if (isSet(algParams.getMargin())) {
			epMarginSpinner.setValue(Integer.valueOf(algParams.getMargin()));
		}

		// Node penalty was on only when both values were stored; selecting the box enables the
		// spinners through its item listener.
		if (isSet(algParams.getCurvature()) && isSet(algParams.getDominance())) {
			epNodePenaltyCheckBox.setSelected(true);
			epCurvatureSpinner.setValue(Integer.valueOf(algParams.getCurvature()));
			epDominanceSpinner.setValue(Integer.valueOf(algParams.getDominance()));
		}

		if (isSet(algParams.getPdnaWeight())) {
			// Set directly, so the input verifier does not check the stored text.
			epPDNATF.setText(algParams.getPdnaWeight());
		}

		// Finish stores null only when the homogeneous box is unchecked.
		if (algParams.getHomogeneousWeight() != null) {
			epHomogeneousNetworkCB.setSelected(true);
			epHomogeneousWeightTF.setText(algParams.getHomogeneousWeight());
		}

		if (algParams.getTitle() != null) {
			// Replaces the title given to the constructor; Finish sends this.title.
			this.title = algParams.getTitle();
		}
	}

	/**
	 * Treats null and "" alike, so a value that was never stored keeps the control's default.
	 */
	private static boolean isSet(String value) {
		return value != null && !value.isEmpty();
	}

	/**
	 * The content pane stacks the tables panel, the navigation panel and detailsPanel, in that
	 * order; detailsPanel must stay last because doCollapse re-adds it with add(), which appends
	 * at the end.
	 */
	private void initComponents() {

		JPanel anchorsTerminalsPanel = new JPanel();
		JPanel tablesPanel = new JPanel();
		JPanel jPanel1 = new JPanel();
		epAnchorsTable = new JXTable();
		epTerminalsTable = new JXTable();
		epAnchorsRemoveButton = new JButton();
		epTerminalsRemoveButton = new JButton();
		epImportButton = new JButton();
		epExportButton = new JButton();
		navigationPanel = new JPanel();
		detailsButton = new JButton();
		cancelButton = new JButton();
		finishButton = new JButton();
		previousButton = new JButton();
		detailsPanel = new JPanel();
		// Item order must match DIRECTIONS, since the selected index picks the value sent.
		epDirectionComboBox = new JComboBox(new String[] {
				"From anchors to terminals", "From terminals to anchors" });
		epAlphaSpinner = new JSpinner(new SpinnerNumberModel(0.25, 0.0, 1.0, 0.05));
		epMarginSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 25, 1));
		epLengthSpinner = new JSpinner(new SpinnerNumberModel(25, 0, 100, 1));
		epNodePenaltyCheckBox = new JCheckBox();
		// A null maximum leaves curvature and dominance unbounded above; curvature starts at 3
		// with minimum 1, dominance at 1 with minimum 0.
		epCurvatureSpinner = new JSpinner(new SpinnerNumberModel(
				Integer.valueOf(3), Integer.valueOf(1), null, Integer.valueOf(1)));
		epDominanceSpinner = new JSpinner(new SpinnerNumberModel(
				Integer.valueOf(1), Integer.valueOf(0), null, Integer.valueOf(1)));
		epPDNATF = new JTextField();
		epHomogeneousNetworkCB = new JCheckBox();
		epHomogeneousWeightTF = new JTextField();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Explanatory pathways parameters");
		setMinimumSize(new Dimension(520, 260));
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		anchorsTerminalsPanel.setBorder(BorderFactory.createEtchedBorder());
		anchorsTerminalsPanel.setPreferredSize(new Dimension(520, 200));
		anchorsTerminalsPanel.setLayout(new BorderLayout());

		// Anchors and terminals side by side, each table with its Remove button below it.
		tablesPanel.setLayout(new GridLayout(1, 2, 5, 0));
		tablesPanel.add(createTablePanel(epAnchorsTable, "Anchors:",
				epAnchorsRemoveButton));
		tablesPanel.add(createTablePanel(epTerminalsTable, "Terminals:",
				epTerminalsRemoveButton));
		anchorsTerminalsPanel.add(tablesPanel, BorderLayout.CENTER);

		epAnchorsRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ViewHelper.removeRows(epAnchorsTable);
			}
		});
		epTerminalsRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ViewHelper.removeRows(epTerminalsTable);
			}
		});

		epImportButton.setText("Import");
		setFixedSize(epImportButton, 90, 25);
		epImportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				epImportButtonActionPerformed(evt);
			}
		});

		epExportButton.setText("Export");
		setFixedSize(epExportButton, 90, 25);
		epExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				epExportButtonActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel1Layout
										.createParallelGroup(
												GroupLayout.Alignment.LEADING,
												false)
										.addComponent(epImportButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(epExportButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(epImportButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(epExportButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		anchorsTerminalsPanel.add(jPanel1, BorderLayout.EAST);

		getContentPane().add(anchorsTerminalsPanel);

		navigationPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
		navigationPanel.setMinimumSize(new Dimension(520, 33));
		navigationPanel.setPreferredSize(new Dimension(520, 33));
		navigationPanel.setLayout(new BoxLayout(navigationPanel,
				BoxLayout.LINE_AXIS));

		// Placeholder text; the doCollapse call in the constructor replaces it before the dialog
		// is shown.
		detailsButton.setText("jButton1");
		setFixedSize(detailsButton, 130, 23);
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The same method both collapses and expands, depending on isExpanded.
				doCollapse();
			}
		});
		navigationPanel.add(Box.createHorizontalStrut(10));
		navigationPanel.add(detailsButton);
		navigationPanel.add(Box.createHorizontalGlue());

		cancelButton.setText("Cancel");
		setFixedSize(cancelButton, 130, 23);
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Closes without running anything and without showing the previous step.
				dispose();
			}
		});
		navigationPanel.add(cancelButton);

		finishButton.setText("Finish");
		setFixedSize(finishButton, 130, 23);
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				finishButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(finishButton);

		previousButton.setText("< Previous");
		setFixedSize(previousButton, 130, 23);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previousButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(previousButton);
		navigationPanel.add(Box.createHorizontalStrut(10));

		getContentPane().add(navigationPanel);

		detailsPanel.setBorder(BorderFactory.createTitledBorder("Advanced"));
		detailsPanel.setLayout(new BoxLayout(detailsPanel,
				BoxLayout.PAGE_AXIS));

		detailsPanel.add(createRow(new JLabel("Direction"), epDirectionComboBox, 230));
		detailsPanel.add(createRow(new JLabel("Alpha"), epAlphaSpinner, 60));
		detailsPanel.add(createRow(new JLabel("Margin (%)"), epMarginSpinner, 60));

		JSeparator jSeparator1 = new JSeparator();
		jSeparator1.setMaximumSize(new Dimension(Short.MAX_VALUE, 10));
		jSeparator1.setMinimumSize(new Dimension(4, 10));
		jSeparator1.setPreferredSize(new Dimension(4, 10));
		detailsPanel.add(jSeparator1);

		detailsPanel.add(createRow(new JLabel("Edge penalty (percentile)"),
				epLengthSpinner, 60));

		epNodePenaltyCheckBox.setText("Enable node penalty");
		// Curvature and dominance are read only while node penalty is on.
		epNodePenaltyCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				epCurvatureSpinner.setEnabled(epNodePenaltyCheckBox.isSelected());
				epDominanceSpinner.setEnabled(epNodePenaltyCheckBox.isSelected());
			}
		});
		detailsPanel.add(createRow(epNodePenaltyCheckBox, null, 60));
		// Disabled to match the unchecked box, because the item listener fires only on a change.
		epCurvatureSpinner.setEnabled(false);
		detailsPanel.add(createRow(new JLabel("Curvature"), epCurvatureSpinner, 60));
		epDominanceSpinner.setEnabled(false);
		detailsPanel.add(createRow(new JLabel("Dominance"), epDominanceSpinner, 60));

		// The default is used only when the selected network is PDNA; otherwise the field is
		// disabled and its value is ignored.
		epPDNATF.setText("0.6");
		epPDNATF.setInputVerifier(confidenceVerifier);
		detailsPanel.add(createRow(new JLabel(
				"Protein-DNA interaction confidence"), epPDNATF, 60));

		epHomogeneousNetworkCB.setText("Protein-protein interaction confidence");
		epHomogeneousNetworkCB
				.setToolTipText("All network's edges will have specified weight");
		epHomogeneousNetworkCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				epHomogeneousWeightTF.setEnabled(epHomogeneousNetworkCB.isSelected());
			}
		});
		epHomogeneousWeightTF.setText("0.5");
		// Disabled to match the unchecked box until its item listener enables it.
		epHomogeneousWeightTF.setEnabled(false);
		detailsPanel.add(createRow(epHomogeneousNetworkCB, epHomogeneousWeightTF, 60));

		getContentPane().add(detailsPanel);

		// Sizes the dialog with the Advanced panel attached; that height is what the first
		// doCollapse removes.
		pack();
	}

	/**
	 * A one-column table (starting with the single empty entry row) in a scroll pane, with its
	 * Remove button below it. Ctrl+V or Shift+Insert pastes proteins into the table.
	 */
	private JPanel createTablePanel(final JXTable table, String columnName,
			JButton removeButton) {
		// One row with a single null cell: the model's entry-row check finds the last row empty
		// (no non-empty value) and adds nothing, so the table opens with exactly one entry row.
		table.setModel(new AnatTableModel(new Object[][] { { null } },
				new String[] { columnName }));
		table.setSortable(false);
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				// The 1 is the table's column count, so pasted rows get one cell each.
				ViewHelper.addProteinsToTableFromClipBoard(evt, table, 1, xrefData);
				// Passes the event on to the dialog's inherited key handling as well.
				AnchoredNetworkParametersDialog.super.processKeyEvent(evt);
			}
		});
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(100, 200));

		removeButton.setText("Remove");
		setFixedSize(removeButton, 90, 25);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.add(removeButton);

		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Replaces both tables with the imported lists, proteins unknown to xrefData filtered out,
	 * and sets the direction from the file.
	 */
	private void epImportButtonActionPerformed(ActionEvent evt) {
		// A null result leaves both tables and the direction unchanged.
		AnchorsTerminals anchorsTerminals = ImportHelper.importAnchorsTerminals();
		if (anchorsTerminals == null) {
			return;
		}
		importTable(epAnchorsTable, anchorsTerminals.getAnchors());
		importTable(epTerminalsTable, anchorsTerminals.getTerminals());
		epDirectionComboBox.setSelectedIndex(anchorsTerminals.isFromTerminalsToAnchors() ? 1 : 0);
	}

	private void importTable(JXTable table, ProteinList proteinList) {
		// A missing list keeps that table's rows, even when the other table is replaced.
		if (proteinList != null) {
			ViewHelper.addTableFunctions(table, ViewHelper
					.importProteinListAndFilter(proteinList, xrefData), xrefData, 0);
		}
	}

	private void epExportButtonActionPerformed(ActionEvent evt) {
		// True means terminals to anchors, index 1 of DIRECTIONS and of the combo.
		ExportHelper.exportAnchorsTerminals(getColumnValues(epAnchorsTable),
				getColumnValues(epTerminalsTable),
				epDirectionComboBox.getSelectedIndex() == 1);
	}

	/**
	 * The non-empty first-column values of the data rows; the last row is the empty entry row.
	 */
	private static List<String> getColumnValues(JTable table) {
		List<String> values = new ArrayList<String>();
		// Stops before the entry row: with 3 rows, rows 0 and 1 are read; a table holding only the
		// entry row gives an empty list.
		for (int i = 0; i < table.getRowCount() - 1; i++) {
			String value = ViewHelper.getCellValue(table, i, 0);
			if (value != null) {
				values.add(value);
			}
		}
		return values;
	}

	private void finishButtonActionPerformed(ActionEvent evt) {
		// The dialog closes only when validation passed and the worker started; on a failed check
		// it stays open with its values.
		if (executeExplanatoryPathwaysAlgorithm()) {
			dispose();
		}
	}

	private void previousButtonActionPerformed(ActionEvent evt) {
		// This dialog is gone before the previous step reappears; without a previous step the
		// button is disabled by the constructor.
		dispose();
		if (bgDefDialog != null) {
			bgDefDialog.setVisible(true);
		}
	}

	/**
	 * Toggles between simple and advanced views. The dialog height changes by the panel height so
	 * the other controls keep their size. isExpanded flips on every call, so it must be called
	 * exactly once per toggle.
	 */
	private void doCollapse() {
		// Sizes are read before any change; a detached detailsPanel keeps its last size, so
		// expanding adds back the height collapsing removed, e.g. a 400-high dialog with a
		// 180-high panel goes to 220 and back to 400.
		Dimension dlg = getSize();
		Dimension pane = detailsPanel.getSize();
		if (isExpanded) {
			detailsButton.setText(">> Advanced");
			getContentPane().remove(detailsPanel);
			dlg.height -= pane.height;
		} else {
			detailsButton.setText("<< Simple");
			// Appended last, below the navigation panel, which is where initComponents placed it.
			getContentPane().add(detailsPanel);
			dlg.height += pane.height;
		}
		// setSize rather than pack(), so a width set by the user is kept.
		setSize(dlg);
		repaint();
		isExpanded = !isExpanded;
	}

	/**
	 * Validates the tables, reads every control on the calling thread, then runs the network task
	 * on a SwingWorker so the dialog does not block. Returns false, and the dialog stays open, on
	 * any validation failure.
	 */
	private boolean executeExplanatoryPathwaysAlgorithm() {
		// null means some row is only partly filled.
		final List<String> anchors = ViewHelper.getTableList(epAnchorsTable);
		final List<String> terminals = ViewHelper.getTableList(epTerminalsTable);
		// A partly filled row is reported first; an empty list is checked only after both tables
		// are complete.
		if (anchors == null || terminals == null) {
			JOptionPane.showMessageDialog(this, ViewHelper.COMPLETE);
			return false;
		}
		if (anchors.isEmpty() || terminals.isEmpty()) {
			JOptionPane.showMessageDialog(this,
					ViewHelper.AT_LEAST_ONE_TERMINAL_ANCHOR);
			return false;
		}

		final String directionality = DIRECTIONS[epDirectionComboBox
				.getSelectedIndex()];
		// Rounded to two decimals, so repeated 0.05 steps do not send values like
		// 0.30000000000000004.
		final String alpha = String.valueOf(Math.round(((Number) epAlphaSpinner
				.getValue()).doubleValue() * 100) / 100.0);
		// Example: the length spinner's Integer 25 is sent as "25".
		final String lengthPenalty = epLengthSpinner.getValue().toString();
		final String margin = epMarginSpinner.getValue().toString();
		// null curvature and dominance mean node penalty is off.
		final String curvature = epNodePenaltyCheckBox.isSelected() ? epCurvatureSpinner
				.getValue().toString() : null;
		final String dominance = epNodePenaltyCheckBox.isSelected() ? epDominanceSpinner
				.getValue().toString() : null;
		// When the network is not PDNA, null is sent whatever the disabled field holds.
		final String pdnaWeight = Boolean.TRUE.equals(selectedNetworkInfo
				.isPDNA()) ? epPDNATF.getText() : null;
		final String homogeneousWeight = epHomogeneousNetworkCB.isSelected() ? epHomogeneousWeightTF
				.getText() : null;

		// Every value above is read into final locals on the calling thread, so construct, which
		// runs on the worker thread, reads no Swing control.
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				AlgorithmParams algParams = new ExplanatoryPathwaysAlgorithmParams(
						selectedNetworkInfo.getNetworkFileName(),
						selectedBackGroundNetworkName, homogeneousWeight,
						terminals, anchors, directionality, alpha,
						lengthPenalty, margin, curvature, dominance,
						pdnaWeight, title);
				// cytoscapeNetworkId is null for a new subnetwork and the loaded id when modifying
				// one.
				algParams.loadConstraints(cytoscapeNetworkId);
				NetworkTask task = new NetworkTask(cytoscapeNetworkId, algParams);
				// The returned value becomes the worker's result; nothing in this class reads it.
				return TaskManager.executeTask(task, config);
			}
		};
		worker.start();

		// Returns as soon as the worker starts, before the task finishes; a later task failure
		// does not reopen the dialog.
		return true;
	}

}
