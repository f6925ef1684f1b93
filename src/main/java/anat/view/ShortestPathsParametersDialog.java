/*
 * Collects and checks the settings for a shortest-paths run between pairs of proteins, then starts
 * that run as a background network task. The constructor builds the Swing layout, collapses the
 * advanced section and, when given a Cytoscape network id, refills every control from the
 * AlgorithmParams stored for that network. A two-column From/To table holds the pairs; its buttons
 * fill, clear, import and export rows through ViewHelper, ImportHelper and ExportHelper. The
 * isExpanded flag and detailsPanel together decide whether the advanced options are shown. Finish
 * validates the table, turns the control values into strings, builds ShortestPathsAlgorithmParams
 * and hands a NetworkTask to TaskManager on a SwingWorker.
 */
package anat.view;

import anat.model.FromToList;
import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmType;
import anat.model.alg.ShortestPathsAlgorithmParams;
import anat.network.AlgorithmParamsNetworkContext;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.NetworkTask;

import cytoscape.task.util.TaskManager;
import cytoscape.util.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * Uses the superclass fields selectedNetworkInfo, xrefData, title, cytoscapeNetworkId,
 * bgDefDialog, selectedBackGroundNetworkName and config; none of them is declared in this class.
 */
public class ShortestPathsParametersDialog extends AlgorithmParameterDialog {

	/**
	 * Keeps the protein-DNA confidence text field between 0.0 and 1.0; it is the only field in
	 * this class that gets an input verifier.
	 */
	private MinMaxVerifier confidenceVerifier = new MinMaxVerifier(0.0, 1.0, "");
	/**
	 * True while detailsPanel is in the content pane; doCollapse reads it and flips it, so after
	 * the constructor it is false.
	 */
	private boolean isExpanded = true;
	private JButton cancelButton;
	private JPanel curvaturePanel;
	private JButton detailsButton;
	private JPanel detailsPanel;
	private JPanel dominancePanel;
	private JButton finishButton;
	private JPanel homogeneousPanel;
	private JPanel jPanel1;
	private JSeparator jSeparator1;
	private JPanel lengthPanel;
	private JPanel marginPanel;
	private JPanel navigationPanel;
	private JPanel nodePenaltyPanel;
	private JScrollPane spScrollPane;
	private JPanel pdnaPanel;
	private JPanel penaltyPanel;
	private JButton previousButton;
	private JButton spCompleteButton;
	private JLabel spCurvatureLabel;
	private JSpinner spCurvatureSpinner;
	private JLabel spDominanceLabel;
	private JSpinner spDominanceSpinner;
	private JButton spExportButton;
	private JPanel spFromToPanel;
	private JCheckBox spHomogeneousNetworkCB;
	private JTextField spHomogeneousWeightTF;
	private JButton spImportButton;
	private JLabel spLengthLabel;
	private JSpinner spLengthSpinner;
	private JLabel spMarginLabel;
	private JSpinner spMarginSpinner;
	private JCheckBox spNodePenaltyCheckBox;
	private JLabel spPDNALabel;
	private JTextField spPDNATF;
	private JButton spRemoveButton;
	/**
	 * Two columns, From and To; each row is one source and target pair sent to the algorithm.
	 */
	private JXTable spTable;

	/**
	 * The steps run in a fixed order: components first, then the collapse, then any saved values
	 * are loaded over the defaults, then the PDNA field is switched and the table editors are
	 * attached.
	 */
	public ShortestPathsParametersDialog(Frame parent,
			BackgroundDefinitionDialog bgDefDialog,
			NetworkConfigurationInfo netConfigInfo, XrefData xrefData,
			String cytoscapeNetworkId, String selectedBgNetName, String title) {

		super(parent, bgDefDialog, netConfigInfo, xrefData, cytoscapeNetworkId,
				selectedBgNetName, title);

		initComponents();

		// Pressing Enter anywhere in the dialog runs the Finish handler and so starts the
		// algorithm.
		getRootPane().setDefaultButton(finishButton);

		// Called here with isExpanded true, so the dialog opens in the simple view with the
		// Advanced panel removed. It must run after initComponents, because pack() has sized
		// detailsPanel and doCollapse subtracts that height.
		doCollapse();

		// Without a network id the controls keep the defaults set in initComponents.
		if (cytoscapeNetworkId != null) {
			loadAlgorithmPanelToModifyNetwork(cytoscapeNetworkId);
		}

		// There is no earlier wizard step to return to, so the Previous button is disabled.
		if (bgDefDialog == null) {
			previousButton.setEnabled(false);
		}

		// isPDNA() returns a Boolean that may be null; null, like a missing network info, is treated
		// as false.
		boolean isPDNA = selectedNetworkInfo != null && selectedNetworkInfo.isPDNA() != null && selectedNetworkInfo
				.isPDNA();
		setPDNAConfig(isPDNA);

		setTableEditors();

		// The constructor shows the dialog itself, so callers only need to construct it.
		setVisible(true);
	}

	private void setPDNAConfig(boolean isPDNA) {
		spPDNATF.setEnabled(isPDNA);
	}

	private void setTableEditors() {
		ViewHelper.addTableFunctions(spTable, null, xrefData, 0);
	}

	/**
	 * Loads the parameters stored for an existing network so the user can edit and rerun them.
	 * Stored parameters of any other algorithm type stop construction with a RuntimeException. The
	 * id is also kept in the field so the task started by Finish targets the same network.
	 */
	private void loadAlgorithmPanelToModifyNetwork(String cytoscapeNetworkId) {

		this.cytoscapeNetworkId = cytoscapeNetworkId;
		AlgorithmParams algParams = AlgorithmParamsNetworkContext
				.getContext(cytoscapeNetworkId);
		AlgorithmType algorithmType = algParams.getAlgorithmType();
		if (AlgorithmType.SHORTESTPATHS != algorithmType) {
			throw new RuntimeException("Invalid Algorithm Specified");
		}

		loadShortestPathsParams((ShortestPathsAlgorithmParams) algParams);
	}

	/**
	 * Parameters are stored as strings and parsed back here. The length must parse as an integer
	 * and the margin, dominance and curvature as decimals; a bad value throws
	 * NumberFormatException out of the constructor.
	 */
	private void loadShortestPathsParams(ShortestPathsAlgorithmParams algParams)
			throws NumberFormatException, ClassCastException {

		String[][] data = ViewHelper.getDataFromList(algParams.getSet());
		String lengthPenalty = algParams.getLengthPenalty();
		String margin = algParams.getMargin();
		String dominance = algParams.getDominance();
		String curvature = algParams.getCurvature();
		String pdnaWeight = algParams.getPdnaWeight();
		String homogeneousWeight = algParams.getHomogeneousWeight();

		// Fills the table with the saved pairs through the same helper that Import uses.
		ViewHelper.addTableFunctions(spTable, data, xrefData, 0);

		spLengthSpinner.setValue(Integer.valueOf(lengthPenalty));
		spMarginSpinner.setValue(Double.valueOf(margin));

		// Node penalty is restored only when both values are present; for example dominance "2"
		// with curvature "" leaves the checkbox off and both spinners disabled at their defaults.
		if (dominance != null && !dominance.isEmpty() && curvature != null
				&& !curvature.isEmpty()) {
			// Selecting the box also fires the item listener, which enables the spinners; the
			// explicit enables below keep them on either way.
			spNodePenaltyCheckBox.setSelected(true);
			spDominanceSpinner.setEnabled(true);
			spCurvatureSpinner.setEnabled(true);
			spDominanceSpinner.setValue(Double.valueOf(dominance));
			spCurvatureSpinner.setValue(Double.valueOf(curvature));
		}

		// A missing or empty weight keeps the default text 0.6.
		if (pdnaWeight != null && !pdnaWeight.isEmpty()) {
			spPDNATF.setText(pdnaWeight);
		}

		// Finish stores null when the homogeneous box is unchecked, so any non-null value, even an
		// empty string, means the box was checked. Checking it also enables the weight field
		// through its item listener.
		if (homogeneousWeight != null) {
			spHomogeneousNetworkCB.setSelected(true);
			spHomogeneousWeightTF.setText(homogeneousWeight);
		}

		// A null saved title keeps whatever title the superclass already set.
		String title = algParams.getTitle();
		if (title != null) {
			this.title = title;
		}
	}

	/**
	 * Builds three sections stacked vertically in the content pane: the From/To table with its
	 * buttons, the navigation bar, and the Advanced panel, which is added last and so sits below
	 * the buttons.
	 */
	private void initComponents() {

		spFromToPanel = new JPanel();
		spScrollPane = new JScrollPane();
		spTable = new JXTable();
		jPanel1 = new JPanel();
		spRemoveButton = new JButton();
		spExportButton = new JButton();
		spImportButton = new JButton();
		spCompleteButton = new JButton();
		navigationPanel = new JPanel();
		detailsButton = new JButton();
		cancelButton = new JButton();
		finishButton = new JButton();
		previousButton = new JButton();
		detailsPanel = new JPanel();
		marginPanel = new JPanel();
		spMarginLabel = new JLabel();
		spMarginSpinner = new JSpinner();
		jSeparator1 = new JSeparator();
		lengthPanel = new JPanel();
		spLengthLabel = new JLabel();
		spLengthSpinner = new JSpinner();
		penaltyPanel = new JPanel();
		nodePenaltyPanel = new JPanel();
		spNodePenaltyCheckBox = new JCheckBox();
		curvaturePanel = new JPanel();
		spCurvatureLabel = new JLabel();
		spCurvatureSpinner = new JSpinner();
		dominancePanel = new JPanel();
		spDominanceLabel = new JLabel();
		spDominanceSpinner = new JSpinner();
		pdnaPanel = new JPanel();
		spPDNALabel = new JLabel();
		spPDNATF = new JTextField();
		homogeneousPanel = new JPanel();
		spHomogeneousNetworkCB = new JCheckBox();
		spHomogeneousWeightTF = new JTextField();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Shortest paths parameters");
		setMinimumSize(new Dimension(520, 260));
		getContentPane().setLayout(
				new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		spFromToPanel.setBorder(BorderFactory.createEtchedBorder());
		spFromToPanel.setPreferredSize(new Dimension(195, 200));
		spFromToPanel.setLayout(new BorderLayout());

		spScrollPane.setPreferredSize(new Dimension(77, 200));

		// The table starts with one empty row for the user to type into.
		spTable.setModel(new AnatTableModel(new Object[][] { { null, null } },
				new String[] { "From:", "To:" }));
		// Sorting is off, so rows stay in the order they were entered or imported.
		spTable.setSortable(false);
		// Key presses go to spTableKeyPressed, which handles pasting proteins from the clipboard.
		spTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				spTableKeyPressed(evt);
			}
		});
		spScrollPane.setViewportView(spTable);

		spFromToPanel.add(spScrollPane, BorderLayout.CENTER);

		jPanel1.setPreferredSize(new Dimension(114, 200));

		spRemoveButton.setText("Remove");
		spRemoveButton.setMaximumSize(new Dimension(90, 25));
		spRemoveButton.setMinimumSize(new Dimension(90, 25));
		spRemoveButton.setPreferredSize(new Dimension(90, 25));
		spRemoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spRemoveButtonActionPerformed(evt);
			}
		});

		spExportButton.setText("Export");
		spExportButton.setMaximumSize(new Dimension(90, 25));
		spExportButton.setMinimumSize(new Dimension(90, 25));
		spExportButton.setPreferredSize(new Dimension(90, 25));
		spExportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spExportButtonActionPerformed(evt);
			}
		});

		spImportButton.setText("Import");
		spImportButton.setMaximumSize(new Dimension(90, 25));
		spImportButton.setMinimumSize(new Dimension(90, 25));
		spImportButton.setPreferredSize(new Dimension(90, 25));
		spImportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spImportButtonActionPerformed(evt);
			}
		});

		spCompleteButton.setText("Complete");
		spCompleteButton.setMaximumSize(new Dimension(90, 25));
		spCompleteButton.setMinimumSize(new Dimension(90, 25));
		spCompleteButton.setPreferredSize(new Dimension(90, 25));
		spCompleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spCompleteButtonActionPerformed(evt);
			}
		});

		// The horizontal group stretches the first three buttons to a shared width. The vertical
		// group sets the order they appear on screen: Import, Export, Remove, Complete.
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
												GroupLayout.Alignment.TRAILING,
												false)
										.addComponent(spRemoveButton,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(spExportButton,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(spImportButton,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addComponent(spCompleteButton,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(spImportButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(spExportButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(4, 4, 4)
						.addComponent(spRemoveButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(spCompleteButton,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		spFromToPanel.add(jPanel1, BorderLayout.EAST);

		getContentPane().add(spFromToPanel);

		// Fixed at 33 pixels high but free to widen with the dialog.
		navigationPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
		navigationPanel.setMinimumSize(new Dimension(520, 33));
		navigationPanel.setPreferredSize(new Dimension(520, 33));
		navigationPanel.setLayout(new BoxLayout(navigationPanel,
				BoxLayout.LINE_AXIS));

		// This text is replaced by ">> Advanced" when the constructor calls doCollapse.
		detailsButton.setText("jButton1");
		detailsButton.setMaximumSize(new Dimension(130, 23));
		detailsButton.setMinimumSize(new Dimension(130, 23));
		detailsButton.setPreferredSize(new Dimension(130, 23));
		detailsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				detailsButtonActionPerformed(evt);
			}
		});
		navigationPanel.add(Box.createHorizontalStrut(10));
		navigationPanel.add(detailsButton);
		// The glue takes all spare width, so Details stays at the left and Cancel, Finish and
		// Previous stay at the right, in that order.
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

		// This panel is added last and doCollapse adds it back at the end, so it always appears
		// below the navigation bar.
		detailsPanel.setBorder(BorderFactory.createTitledBorder("Advanced"));
		detailsPanel.setLayout(new BoxLayout(detailsPanel,
				BoxLayout.PAGE_AXIS));

		marginPanel.setMaximumSize(new Dimension(400, 23));
		marginPanel.setMinimumSize(new Dimension(300, 23));
		marginPanel.setPreferredSize(new Dimension(300, 23));
		marginPanel.setLayout(new BoxLayout(marginPanel,
				BoxLayout.LINE_AXIS));
		marginPanel.add(Box.createHorizontalStrut(10));

		spMarginLabel.setText("Margin (%)");
		spMarginLabel.setMaximumSize(new Dimension(450, 23));
		spMarginLabel.setMinimumSize(new Dimension(300, 23));
		spMarginLabel.setPreferredSize(new Dimension(300, 23));
		marginPanel.add(spMarginLabel);

		// An integer spinner from 0 to 25 percent in steps of 1, starting at 0.
		spMarginSpinner.setModel(new SpinnerNumberModel(0, 0, 25, 1));
		spMarginSpinner.setMaximumSize(new Dimension(60, 23));
		spMarginSpinner.setMinimumSize(new Dimension(60, 23));
		spMarginSpinner.setPreferredSize(new Dimension(60, 23));
		marginPanel.add(spMarginSpinner);
		marginPanel.add(Box.createHorizontalGlue());

		detailsPanel.add(marginPanel);

		jSeparator1.setMaximumSize(new Dimension(Short.MAX_VALUE, 10));
		jSeparator1.setMinimumSize(new Dimension(4, 10));
		jSeparator1.setPreferredSize(new Dimension(4, 10));
		detailsPanel.add(jSeparator1);

		lengthPanel.setMaximumSize(new Dimension(400, 23));
		lengthPanel.setMinimumSize(new Dimension(300, 23));
		lengthPanel.setPreferredSize(new Dimension(300, 23));
		lengthPanel.setLayout(new BoxLayout(lengthPanel,
				BoxLayout.LINE_AXIS));

		spLengthLabel.setText("Edge penalty (percentile)");
		spLengthLabel.setMaximumSize(new Dimension(450, 23));
		spLengthLabel.setMinimumSize(new Dimension(300, 23));
		spLengthLabel.setPreferredSize(new Dimension(300, 23));
		lengthPanel.add(spLengthLabel);

		// Edge penalty is a percentile from 0 to 100, starting at 25.
		spLengthSpinner.setModel(new SpinnerNumberModel(25, 0, 100, 1));
		spLengthSpinner.setMaximumSize(new Dimension(60, 23));
		spLengthSpinner.setMinimumSize(new Dimension(60, 23));
		spLengthSpinner.setPreferredSize(new Dimension(60, 23));
		lengthPanel.add(spLengthSpinner);
		lengthPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(lengthPanel);

		// The glue is added after lengthPanel is already inside detailsPanel; it still belongs to
		// lengthPanel.
		lengthPanel.add(Box.createHorizontalGlue());

		penaltyPanel.setMaximumSize(new Dimension(450, 69));
		penaltyPanel.setMinimumSize(new Dimension(300, 69));
		penaltyPanel.setPreferredSize(new Dimension(300, 69));
		penaltyPanel.setLayout(new BoxLayout(penaltyPanel,
				BoxLayout.PAGE_AXIS));

		nodePenaltyPanel.setMaximumSize(new Dimension(400, 23));
		nodePenaltyPanel.setMinimumSize(new Dimension(300, 23));
		nodePenaltyPanel.setPreferredSize(new Dimension(300, 23));
		nodePenaltyPanel.setLayout(new BoxLayout(nodePenaltyPanel,
				BoxLayout.LINE_AXIS));

		spNodePenaltyCheckBox.setText("Enable node penalty");
		spNodePenaltyCheckBox.setMaximumSize(new Dimension(450, 23));
		spNodePenaltyCheckBox.setMinimumSize(new Dimension(300, 23));
		spNodePenaltyCheckBox.setPreferredSize(new Dimension(300, 23));
		// Three listeners are attached, but only the item listener does anything.
		spNodePenaltyCheckBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				spNodePenaltyCheckBoxStateChanged(evt);
			}
		});
		spNodePenaltyCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				spNodePenaltyCheckBoxItemStateChanged(evt);
			}
		});
		spNodePenaltyCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spNodePenaltyCheckBoxActionPerformed(evt);
			}
		});
		nodePenaltyPanel.add(spNodePenaltyCheckBox);
		nodePenaltyPanel.add(Box.createHorizontalStrut(10));

		penaltyPanel.add(nodePenaltyPanel);

		nodePenaltyPanel.add(Box.createHorizontalGlue());

		curvaturePanel.setMaximumSize(new Dimension(400, 23));
		curvaturePanel.setMinimumSize(new Dimension(300, 23));
		curvaturePanel.setPreferredSize(new Dimension(300, 23));
		curvaturePanel.setLayout(new BoxLayout(curvaturePanel,
				BoxLayout.LINE_AXIS));

		spCurvatureLabel.setText("Curvature");
		spCurvatureLabel.setMaximumSize(new Dimension(450, 23));
		spCurvatureLabel.setMinimumSize(new Dimension(300, 23));
		spCurvatureLabel.setPreferredSize(new Dimension(300, 23));
		curvaturePanel.add(spCurvatureLabel);

		// Curvature starts at 3 with a minimum of 1 and no maximum. It stays disabled until node
		// penalty is checked.
		spCurvatureSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(3),
				Integer.valueOf(1), null, Integer.valueOf(1)));
		spCurvatureSpinner.setEnabled(false);
		spCurvatureSpinner.setMaximumSize(new Dimension(60, 23));
		spCurvatureSpinner.setMinimumSize(new Dimension(60, 23));
		spCurvatureSpinner.setPreferredSize(new Dimension(60, 23));
		curvaturePanel.add(spCurvatureSpinner);
		curvaturePanel.add(Box.createHorizontalStrut(20));

		penaltyPanel.add(curvaturePanel);

		curvaturePanel.add(Box.createHorizontalGlue());

		dominancePanel.setMaximumSize(new Dimension(400, 23));
		dominancePanel.setMinimumSize(new Dimension(300, 23));
		dominancePanel.setPreferredSize(new Dimension(300, 23));
		dominancePanel.setLayout(new BoxLayout(dominancePanel,
				BoxLayout.LINE_AXIS));

		spDominanceLabel.setText("Dominance");
		spDominanceLabel.setMaximumSize(new Dimension(450, 23));
		spDominanceLabel.setMinimumSize(new Dimension(300, 23));
		spDominanceLabel.setPreferredSize(new Dimension(300, 23));
		dominancePanel.add(spDominanceLabel);

		// Dominance starts at 1 with a minimum of 0 and no maximum.
		spDominanceSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(1),
				Integer.valueOf(0), null, Integer.valueOf(1)));
		spDominanceSpinner.setEnabled(false);
		spDominanceSpinner.setMaximumSize(new Dimension(60, 23));
		spDominanceSpinner.setMinimumSize(new Dimension(60, 23));
		spDominanceSpinner.setPreferredSize(new Dimension(60, 23));
		dominancePanel.add(spDominanceSpinner);
		dominancePanel.add(Box.createHorizontalStrut(20));

		penaltyPanel.add(dominancePanel);

		dominancePanel.add(Box.createHorizontalGlue());

		detailsPanel.add(penaltyPanel);

		pdnaPanel.setMaximumSize(new Dimension(400, 23));
		pdnaPanel.setMinimumSize(new Dimension(300, 23));
		pdnaPanel.setPreferredSize(new Dimension(300, 23));
		pdnaPanel.setLayout(new BoxLayout(pdnaPanel, BoxLayout.LINE_AXIS));

		spPDNALabel.setText("Protein-DNA interaction confidence");
		spPDNALabel.setMaximumSize(new Dimension(450, 23));
		spPDNALabel.setMinimumSize(new Dimension(300, 23));
		spPDNALabel.setPreferredSize(new Dimension(300, 23));
		pdnaPanel.add(spPDNALabel);

		// The default confidence is 0.6. setPDNAConfig enables the field only for networks flagged
		// as PDNA, and Finish reads it only in that case.
		spPDNATF.setText("0.6");
		spPDNATF.setMaximumSize(new Dimension(60, 23));
		spPDNATF.setMinimumSize(new Dimension(60, 23));
		spPDNATF.setPreferredSize(new Dimension(60, 23));
		spPDNATF.setInputVerifier(confidenceVerifier);
		spPDNATF.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				spPDNATFActionPerformed(evt);
			}
		});
		pdnaPanel.add(spPDNATF);
		pdnaPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(pdnaPanel);

		pdnaPanel.add(Box.createHorizontalGlue());

		homogeneousPanel.setMaximumSize(new Dimension(400, 23));
		homogeneousPanel.setMinimumSize(new Dimension(300, 23));
		homogeneousPanel.setPreferredSize(new Dimension(300, 23));
		homogeneousPanel.setLayout(new BoxLayout(homogeneousPanel,
				BoxLayout.LINE_AXIS));

		spHomogeneousNetworkCB
				.setText("Protein-protein interaction confidence");
		// When checked, the value from spHomogeneousWeightTF is sent as the homogeneous weight;
		// when unchecked, null is sent.
		spHomogeneousNetworkCB
				.setToolTipText("All network's edges will have specified weight");
		spHomogeneousNetworkCB.setMaximumSize(new Dimension(450, 23));
		spHomogeneousNetworkCB.setMinimumSize(new Dimension(300, 23));
		spHomogeneousNetworkCB.setPreferredSize(new Dimension(300, 23));
		spHomogeneousNetworkCB.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				spHomogeneousNetworkCBItemStateChanged(evt);
			}
		});
		homogeneousPanel.add(spHomogeneousNetworkCB);

		// Starts disabled with 0.5 and is enabled only while the homogeneous checkbox is selected.
		spHomogeneousWeightTF.setText("0.5");
		spHomogeneousWeightTF.setEnabled(false);
		spHomogeneousWeightTF.setMaximumSize(new Dimension(60, 23));
		spHomogeneousWeightTF.setMinimumSize(new Dimension(60, 23));
		spHomogeneousWeightTF.setPreferredSize(new Dimension(60, 23));
		homogeneousPanel.add(spHomogeneousWeightTF);
		homogeneousPanel.add(Box.createHorizontalStrut(10));

		detailsPanel.add(homogeneousPanel);

		homogeneousPanel.add(Box.createHorizontalGlue());

		getContentPane().add(detailsPanel);

		// pack() gives detailsPanel its real size, which doCollapse then adds to or subtracts from
		// the dialog height.
		pack();
	}

	/**
	 * Does nothing; enabling is handled by the item listener.
	 */
	private void spNodePenaltyCheckBoxStateChanged(ChangeEvent evt) {
	}

	/**
	 * Ties the enabled state of both node-penalty spinners to the checkbox, whether the user
	 * clicks it or the code calls setSelected.
	 */
	private void spNodePenaltyCheckBoxItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			spDominanceSpinner.setEnabled(true);
			spCurvatureSpinner.setEnabled(true);
		} else if (evt.getStateChange() == ItemEvent.DESELECTED) {
			spDominanceSpinner.setEnabled(false);
			spCurvatureSpinner.setEnabled(false);
		}
	}

	/**
	 * Does nothing.
	 */
	private void spNodePenaltyCheckBoxActionPerformed(ActionEvent evt) {
	}

	/**
	 * Does nothing; the input verifier alone checks the field's range.
	 */
	private void spPDNATFActionPerformed(ActionEvent evt) {
	}

	/**
	 * Reads the checkbox itself rather than the event, so the weight field always matches the
	 * box's current state.
	 */
	private void spHomogeneousNetworkCBItemStateChanged(ItemEvent evt) {
		spHomogeneousWeightTF.setEnabled(spHomogeneousNetworkCB.isSelected());
	}

	private void spRemoveButtonActionPerformed(ActionEvent evt) {
		ViewHelper.removeRows(spTable);
	}

	/**
	 * Exports the model's whole row vector, including rows that are only partly filled.
	 */
	private void spExportButtonActionPerformed(ActionEvent evt) {
		Vector<Vector<String>> data = ((DefaultTableModel) spTable.getModel())
				.getDataVector();
		ExportHelper.exportFromToList(data);
	}

	private void spTableKeyPressed(KeyEvent evt) {
		// Handles a clipboard paste into the two columns, then passes the event on to the dialog's
		// own key processing.
		ViewHelper.addProteinsToTableFromClipBoard(evt, spTable, 2, xrefData);
		super.processKeyEvent(evt);
	}

	private void spCompleteButtonActionPerformed(ActionEvent evt) {
		ViewHelper.completeTable(spTable);
	}

	/**
	 * Reads pairs from a file the user chooses and loads them into the table. Ids not found in
	 * xrefData can be dropped if the user agrees. For example, with pairs (A,B) and (C,X) where
	 * only X is unknown, diff is {X}: Yes keeps only (A,B), and No keeps both.
	 */
	private void spImportButtonActionPerformed(ActionEvent evt) {
		FromToList result = ImportHelper.importFromToList();

		// Collects every id on either side of every pair, so each unknown id is named once in the
		// prompt.
		Set<String> allIds = new HashSet<String>();
		for (FromToList.FromToPair pair : result.getFromToList()) {
			allIds.add(pair.getFrom());
			allIds.add(pair.getTo());
		}

		boolean filter = false;
		SortedSet<String> xrefIds = xrefData.getNames();
		List<FromToList.FromToPair> filtered = new ArrayList<FromToList.FromToPair>();
		Set<String> diff = new HashSet<String>(allIds);
		// diff is trimmed to the unknown ids only when some are missing; otherwise it still holds
		// every id, but it is not read because filter stays false.
		if (!xrefIds.containsAll(allIds)) {
			diff.removeAll(xrefIds);

			int choice = JOptionPane
					.showConfirmDialog(
							null,
							new TextAreaPanel("Exclude unrecognized proteins: ",
									diff.toArray(new String[diff.size()])),
							"Error importing protein list.",
							JOptionPane.YES_NO_OPTION);

			if (choice == JOptionPane.YES_OPTION) {
				filter = true;
			}
		}

		// A pair is skipped when either end is unknown; with No, or when every id is known, every
		// pair is kept.
		for (FromToList.FromToPair pair : result.getFromToList()) {
			if (filter) {
				if (diff.contains(pair.getFrom())
						|| diff.contains(pair.getTo())) {
					continue;
				}
			}
			filtered.add(pair);
		}

		// Copies the pairs into a rows-by-two array in import order and passes it to the same
		// helper used when saved parameters are restored.
		String[][] tableData = new String[filtered.size()][2];
		int i = 0;
		for (FromToList.FromToPair pair : filtered) {
			tableData[i][0] = pair.getFrom();
			tableData[i][1] = pair.getTo();
			i++;
		}
		ViewHelper.addTableFunctions(spTable, tableData, xrefData, 0);
	}

	private void detailsButtonActionPerformed(ActionEvent evt) {
		doCollapse();
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		super.dispose();
	}

	/**
	 * executeShortestPathsAlgorithm returns true as soon as the background task starts, so the
	 * dialog closes without waiting for the result. On a validation failure it stays open for
	 * corrections.
	 */
	private void finishButtonActionPerformed(ActionEvent evt) {
		boolean success = executeShortestPathsAlgorithm();
		if (success) {
			super.dispose();
		}
	}

	/**
	 * Closes this dialog and shows the background definition dialog again, so the user can change
	 * the earlier choices.
	 */
	private void previousButtonActionPerformed(ActionEvent evt) {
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
		if (isExpanded) {
			detailsButton.setText(">> Advanced");
			getContentPane().remove(detailsPanel);

			Dimension pane = detailsPanel.getSize();
			Dimension dlg = this.getSize();
			dlg.height -= pane.height;
			this.setSize(dlg);
			this.repaint();

		} else {
			detailsButton.setText("<< Simple");
			getContentPane().add(detailsPanel);

			Dimension dlg = this.getSize();
			Dimension pane = detailsPanel.getSize();
			dlg.height += pane.height;
			this.setSize(dlg);
			this.repaint();
		}
		isExpanded = !isExpanded;
	}

	/**
	 * Returns true at the first row whose From and To are equal and highlights both of its cells.
	 * Rows with an empty From are skipped, and the loop does not check the final row.
	 */
	private static boolean isShortestPathsTableContainsSourceEqualsToTarget(
			JTable table) {
		for (int i = 0; i < table.getRowCount() - 1; i++) {
			if (table.getValueAt(i, 0) != null
					&& table.getValueAt(i, 0).equals(table.getValueAt(i, 1))) {
				ViewHelper.highlightTableCell(table, i, 0);
				ViewHelper.highlightTableCell(table, i, 1);
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks the table, takes a snapshot of every control value as a string, then starts the task
	 * on a background thread. It returns false after showing a message when a check fails.
	 */
	private boolean executeShortestPathsAlgorithm() throws HeadlessException {
		if (isShortestPathsTableContainsSourceEqualsToTarget(spTable)) {
			JOptionPane
					.showMessageDialog(this,
							"The Source node can't be the same as the Target! ");
			return false;
		}
		// The messages below treat a null list as partly filled rows and an empty list as no pairs
		// at all.
		List<String> spSet = ViewHelper.getTableList(spTable);
		String homogeneousWeight = spHomogeneousNetworkCB.isSelected() ? spHomogeneousWeightTF
				.getText() : null;
		String lengthPenalty = spLengthSpinner.getValue().toString();
		String margin = spMarginSpinner.getValue().toString();
		String curvature, dominance;
		// With node penalty off, both values are sent as null, and loadShortestPathsParams reads
		// that back as an unchecked box.
		if (spNodePenaltyCheckBox.isSelected()) {
			curvature = spCurvatureSpinner.getValue().toString();
			dominance = spDominanceSpinner.getValue().toString();
		} else {
			curvature = null;
			dominance = null;
		}
		String pdnaWeight;
		// Boolean.TRUE.equals treats a null isPDNA as false, matching the constructor's choice for
		// the PDNA field.
		if (Boolean.TRUE.equals(selectedNetworkInfo.isPDNA())) {
			pdnaWeight = spPDNATF.getText();
		} else {
			pdnaWeight = null;
		}

		// The same-node check above runs before these two checks, so that error is reported first.
		if (spSet == null) {
			JOptionPane.showMessageDialog(this,
					"Only completely filled rows are allowed");
			return false;
		}

		if (spSet.isEmpty()) {
			JOptionPane.showMessageDialog(this,
					"Please enter at least one terminal and one anchor.");
			return false;
		}

		// Every value was read from the controls before this point, so construct(), which runs on
		// the worker's own thread, does not touch any Swing component.
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {

				AlgorithmParams algParams = new ShortestPathsAlgorithmParams(
						selectedNetworkInfo.getNetworkFileName(),
						selectedBackGroundNetworkName, homogeneousWeight,
						spSet, lengthPenalty, margin, curvature, dominance,
						pdnaWeight, title);
				// Constraints are loaded for the target network id before the task is built around
				// these parameters.
				algParams.loadConstraints(cytoscapeNetworkId);
				NetworkTask task = new NetworkTask(cytoscapeNetworkId,
						algParams);
				return TaskManager.executeTask(task, config);
			}
		};
		// The method returns true without waiting for the task to finish.
		worker.start();

		return true;
	}

	/**
	 * Opens the dialog standalone with no parent dialog, network info or xref data, and exits the
	 * JVM when the window closes.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				final ShortestPathsParametersDialog dialog = new ShortestPathsParametersDialog(
						new JFrame(), null, null, null, null, null,
						null);
				dialog.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

}
