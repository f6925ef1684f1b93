package anat.view;

import anat.model.BGnetworkEntity;
import anat.model.NetworkConfigurationInfo;
import anat.model.NetworksConfigurationInfo;
import anat.model.XrefData;
import anat.model.alg.AlgorithmType;
import anat.network.BGNetworkContext;
import anat.parsers.AnatFileUtils;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.task.AvailableNetworksTask;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;
import cytoscape.view.CytoscapeDesktop;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTable;

/**
 * Two dialogs on one form, both starting from the server's public networks.
 * "New subnetwork": the first step of the wizard; it picks the base network, one of its background
 * networks (or none), the algorithm and a title, and Next opens that algorithm's dialog.
 * "New background network": defines node and edge edits of a base network and saves them under a
 * name for that base network.
 */
public class BackgroundDefinitionDialog extends JDialog {

    public static final String CHOOSE_BASE_NETWORK = "Please choose a base network";
    public static final String ENTER_BG_NETWORK_NAME = "Please enter a name for the background network";
    public static final String INVALID_CONFIDENCE = "Confidence should be between 0.0 and 1.0";
    /** A node or edge confidence left empty: the default confidence. */
    private static final String DEFAULT_CONFIDENCE = "N/A";
    /** First entry of the background combo; choosing it passes no background network (null). */
    private static final String NO_BACKGROUND = "none";
    /** Labels shown in the algorithm combo, in the order of ALGORITHMS. */
    private static final String[] ALGORITHM_LABELS = {"Local search (neighbours)", "Shortest paths",
        "Explanatory pathways (anchors and terminals)", "Projection analysis"};
    /**
     * Indexed by the algorithm combo's selected index, so it must keep the length and order of
     * ALGORITHM_LABELS.
     */
    private static final AlgorithmType[] ALGORITHMS = {AlgorithmType.NEIGHBOURS, AlgorithmType.SHORTESTPATHS,
        AlgorithmType.EXPLANATORYPATHWAYS, AlgorithmType.PROJECTIONANALYSIS};

    /**
     * Fetched once from the server and shared by every caller (dialogs, sessions, network building).
     * Stays null while the server could not be reached, so the next call tries again.
     */
    private static volatile NetworksConfigurationInfo availableNetworksInfo;

    private final CytoscapeDesktop parent;
    /**
     * Fixed in the constructor, and it decides which controls exist; the other mode's fields stay
     * null, so code using them must check this flag first.
     */
    private final boolean defineBackground;
    /** The public networks in table row order (the table is not sortable). */
    private final List<NetworkConfigurationInfo> publicNetworks = new ArrayList<NetworkConfigurationInfo>();
    /** The last chosen base network; a deselected table keeps it. */
    private NetworkConfigurationInfo selectedNetworkInfo;
    /** Xref of the base network, for autocompletion and the row checks of a background network. */
    private XrefData xrefData;

    /**
     * "New subnetwork": the first step of the wizard. Does not open when the server's networks
     * could not be fetched (the task has already shown the error).
     */
    public BackgroundDefinitionDialog(CytoscapeDesktop parent) {
        this(parent, false);
    }

    /**
     * "New background network" when defineBackground is true. The constructor shows the dialog
     * and, being modal, returns when it is closed.
     */
    public BackgroundDefinitionDialog(CytoscapeDesktop parent, boolean defineBackground) {
        super(parent, true);
        this.parent = parent;
        this.defineBackground = defineBackground;

        // May run the fetch task when nothing is loaded yet.
        NetworksConfigurationInfo networks = getAvailableNetworksInfo();
        if (networks == null) {
            // Disposed before initComponents, so none of the controls exist and nothing else runs.
            dispose();
            return;
        }
        // Same filter as AvailableNetworksTableModel, so list index == table row.
        for (NetworkConfigurationInfo net : networks.getNetworks()) {
            // A null private flag counts as not public.
            if (net.isPrivateNetwork() != null && !net.isPrivateNetwork()) {
                publicNetworks.add(net);
            }
        }

        initComponents();
        // Enter in any field acts like Save or Next and goes through the same checks.
        getRootPane().setDefaultButton(nextButton);

        // Selecting the first row fills the background combo, or the xref and table editors.
        if (networksTable.getRowCount() > 0) {
            networksTable.setRowSelectionInterval(0, 0);
        }
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * The server's networks, fetched through AvailableNetworksTask when nothing is loaded yet.
     * Null when the server could not be reached.
     */
    public static NetworksConfigurationInfo getAvailableNetworksInfo() {
        if (availableNetworksInfo == null) {
            JTaskConfig config = new JTaskConfig();
            config.displayCancelButton(false);
            config.displayCloseButton(false);
            config.displayStatus(true);
            AvailableNetworksTask task = new AvailableNetworksTask();
            TaskManager.executeTask(task, config);
            availableNetworksInfo = task.getResult();
        }
        return availableNetworksInfo;
    }

    /**
     * The server's network with that file name, or null.
     */
    public static NetworkConfigurationInfo findNetworkInfo(String networkFileName) {
        NetworksConfigurationInfo networks = getAvailableNetworksInfo();
        // A null file name never matches, not even a network without a file name.
        if (networks == null || networkFileName == null) {
            return null;
        }
        for (NetworkConfigurationInfo net : networks.getNetworks()) {
            if (networkFileName.equals(net.getNetworkFileName())) {
                return net;
            }
        }
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        networksPanel = new JPanel();
        networksScrollPane = new JScrollPane();
        networksTable = new JXTable();
        navigationPanel = new JPanel();
        cancelButton = new JButton();
        nextButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(defineBackground ? "New background network" : "New subnetwork");
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

        networksPanel.setBorder(BorderFactory.createTitledBorder("Base network"));
        networksPanel.setPreferredSize(new Dimension(700, 150));
        networksPanel.setLayout(new BorderLayout());

        // Reads the shared field directly; the constructor has already checked it is not null.
        networksTable.setModel(new AvailableNetworksTableModel(availableNetworksInfo, true));
        networksTable.setSortable(false);
        networksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        networksTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Handles each finished selection change once, not every step of a drag.
                if (!evt.getValueIsAdjusting()) {
                    networksTableSelectionChanged();
                }
            }
        });
        networksScrollPane.setViewportView(networksTable);
        networksPanel.add(networksScrollPane, BorderLayout.CENTER);
        getContentPane().add(networksPanel);

        if (defineBackground) {
            initBackgroundComponents();
        } else {
            initSubnetworkComponents();
        }

        navigationPanel.setMaximumSize(new Dimension(Short.MAX_VALUE, 33));
        navigationPanel.setMinimumSize(new Dimension(700, 33));
        navigationPanel.setPreferredSize(new Dimension(700, 33));
        navigationPanel.setLayout(new BoxLayout(navigationPanel, BoxLayout.LINE_AXIS));
        navigationPanel.add(Box.createHorizontalStrut(10));

        if (defineBackground) {
            importDataButton = navigationButton("Import data", new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    importDataButtonActionPerformed(evt);
                }
            });
            importButton = navigationButton("Import", new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    importButtonActionPerformed(evt);
                }
            });
            exportButton = navigationButton("Export", new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    exportButtonActionPerformed(evt);
                }
            });
            navigationPanel.add(importDataButton);
            navigationPanel.add(importButton);
            navigationPanel.add(exportButton);
        }
        navigationPanel.add(Box.createHorizontalGlue());

        cancelButton.setText("Cancel");
        cancelButton.setMaximumSize(new Dimension(130, 23));
        cancelButton.setMinimumSize(new Dimension(130, 23));
        cancelButton.setPreferredSize(new Dimension(130, 23));
        // Cancel works even while the default confidence field holds an invalid value.
        cancelButton.setVerifyInputWhenFocusTarget(false);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(cancelButton);

        nextButton.setText(defineBackground ? "Save" : "Next >");
        nextButton.setMaximumSize(new Dimension(130, 23));
        nextButton.setMinimumSize(new Dimension(130, 23));
        nextButton.setPreferredSize(new Dimension(130, 23));
        nextButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });
        navigationPanel.add(nextButton);
        navigationPanel.add(Box.createHorizontalStrut(10));

        getContentPane().add(navigationPanel);
        pack();
    }

    private static JButton navigationButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.setMaximumSize(new Dimension(130, 23));
        button.setMinimumSize(new Dimension(130, 23));
        button.setPreferredSize(new Dimension(130, 23));
        button.addActionListener(listener);
        return button;
    }

    /**
     * Background network, algorithm and title of the "New subnetwork" step.
     */
    private void initSubnetworkComponents() {

        parametersPanel = new JPanel();
        bgNetworkLabel = new JLabel("Background network:");
        // Empty until a base network row is selected, which fills it.
        bgNetworkComboBox = new JComboBox();
        algorithmLabel = new JLabel("Algorithm:");
        // Items in ALGORITHMS order; the first is selected by default.
        algorithmComboBox = new JComboBox(ALGORITHM_LABELS);
        titleLabel = new JLabel("Title:");
        titleTF = new JTextField();

        parametersPanel.setBorder(BorderFactory.createEtchedBorder());

        GroupLayout layout = new GroupLayout(parametersPanel);
        parametersPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bgNetworkLabel)
                    .addComponent(algorithmLabel)
                    .addComponent(titleLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(bgNetworkComboBox, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(algorithmComboBox, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(titleTF, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bgNetworkLabel)
                    .addComponent(bgNetworkComboBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(algorithmLabel)
                    .addComponent(algorithmComboBox, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titleLabel)
                    .addComponent(titleTF, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
        );
        getContentPane().add(parametersPanel);
    }

    /**
     * Name, default confidence, node table and edge table of the "New background network" dialog.
     */
    private void initBackgroundComponents() {

        parametersPanel = new JPanel();
        nameLabel = new JLabel("Background network name:");
        nameTF = new JTextField();
        defaultConfidenceLabel = new JLabel("Default confidence:");
        defaultConfidenceTF = new JTextField();
        nodeTable = new JXTable();
        edgeTable = new JXTable();

        parametersPanel.setBorder(BorderFactory.createEtchedBorder());
        // An empty value means no default confidence.
        defaultConfidenceTF.setInputVerifier(new MinMaxVerifier(0.0, 1.0, INVALID_CONFIDENCE));

        GroupLayout layout = new GroupLayout(parametersPanel);
        parametersPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameLabel)
                    .addComponent(defaultConfidenceLabel))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nameTF, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addComponent(defaultConfidenceTF, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
        );
        layout.setVerticalGroup(
            layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nameLabel)
                    .addComponent(nameTF, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(defaultConfidenceLabel)
                    .addComponent(defaultConfidenceTF, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
        );
        getContentPane().add(parametersPanel);

        // Each table starts with its empty entry row.
        nodeTable.setModel(new AnatTableModel(new Object[][] {{null, null, null, null}},
                new String[] {"Node", "Action", "Confidence", "Info"}));
        // The columns are used by index: action is column 1 for nodes and 2 for edges, confidence
        // column 2 and 3.
        edgeTable.setModel(new AnatTableModel(new Object[][] {{null, null, null, null, null}},
                new String[] {"From", "To", "Action", "Confidence", "Info"}));
        getContentPane().add(tablePanel("Modify nodes", nodeTable));
        getContentPane().add(tablePanel("Modify edges", edgeTable));
    }

    /**
     * A titled panel holding the table and, on its right, the Remove button for its selected rows.
     */
    private static JPanel tablePanel(String title, final JXTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(title));
        panel.setPreferredSize(new Dimension(700, 170));

        // Unsorted, so view row i is model row i and the entry row stays last for the loops that
        // skip it.
        table.setSortable(false);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);

        JButton removeButton = new JButton("Remove");
        removeButton.setMaximumSize(new Dimension(90, 25));
        removeButton.setMinimumSize(new Dimension(90, 25));
        removeButton.setPreferredSize(new Dimension(90, 25));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A value still in the cell editor is committed before rows are removed.
                stopEditing(table);
                ViewHelper.removeRows(table);
            }
        });
        JPanel buttonsPanel = new JPanel();
        GroupLayout layout = new GroupLayout(buttonsPanel);
        buttonsPanel.setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(removeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(removeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap());
        panel.add(buttonsPanel, BorderLayout.EAST);
        return panel;
    }

    /**
     * Autocompletion of the node, from and to columns with the base network's xref, and the
     * action combos. Redone after the tables are cleared, in case the columns were rebuilt.
     */
    private void setTableEditors() {
        ViewHelper.updateTablesAutoCompletion(xrefData, nodeTable, edgeTable);
        // Column 1 of the node table and column 2 of the edge table are the Action columns.
        nodeTable.getColumnModel().getColumn(1).setCellEditor(
                new DefaultCellEditor(new JComboBox(BGNodesTableAction.getTableActions())));
        edgeTable.getColumnModel().getColumn(2).setCellEditor(
                new DefaultCellEditor(new JComboBox(BGEdgesTableAction.getTableActions())));
    }

    private void networksTableSelectionChanged() {
        int row = networksTable.getSelectedRow();
        // Relies on list index matching table row. Selecting the current network again does
        // nothing, so its edits and combo survive; a cleared selection is ignored.
        if (row < 0 || row >= publicNetworks.size() || publicNetworks.get(row) == selectedNetworkInfo) {
            return;
        }
        selectedNetworkInfo = publicNetworks.get(row);

        if (defineBackground) {
            // Edits belong to one base network, so changing it starts from empty tables.
            stopEditing(nodeTable);
            stopEditing(edgeTable);
            ((AnatTableModel) nodeTable.getModel()).removeAllRows();
            ((AnatTableModel) edgeTable.getModel()).removeAllRows();
            // The base network's own xref with no background (null), which the rows are checked
            // against.
            xrefData = BGNetworkContext.getXrefForBackgroundNetwork(selectedNetworkInfo.getNetworkFileName(), null);
            // Set after the xref is loaded, since autocompletion uses it.
            setTableEditors();
        } else {
            // A background stored under a null name cannot be offered, so it is dropped. The rest
            // are sorted by name, with "none" always at index 0, which openAlgorithmDialog reads
            // as no background.
            List<String> names = BGNetworkContext.getBGNetworksNames(selectedNetworkInfo.getNetworkFileName());
            names.remove(null);
            Collections.sort(names);
            names.add(0, NO_BACKGROUND);
            bgNetworkComboBox.setModel(new DefaultComboBoxModel(names.toArray()));
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void nextButtonActionPerformed(ActionEvent evt) {
        // Reachable before any row is selected, for instance when there are no public networks.
        if (selectedNetworkInfo == null) {
            JOptionPane.showMessageDialog(this, CHOOSE_BASE_NETWORK);
            return;
        }
        if (defineBackground) {
            saveBackgroundNetwork();
        } else {
            openAlgorithmDialog();
        }
    }

    /**
     * Hides this step and opens the algorithm's dialog, which blocks until it is closed. Its
     * "< Previous" shows this dialog again (a nested modal loop); once that loop is left this
     * dialog is hidden again, and it is disposed here.
     */
    private void openAlgorithmDialog() {
        // Only a non-empty title must be unique; an empty one is passed on as null.
        String title = titleTF.getText().trim();
        if (!title.isEmpty()) {
            for (CyNetwork network : Cytoscape.getNetworkSet()) {
                // Exact, case-sensitive match against the trimmed entry.
                if (title.equals(network.getTitle())) {
                    JOptionPane.showMessageDialog(this, ViewHelper.NOT_UNIQUE_NETWORK_ID);
                    return;
                }
            }
        }
        // The "none" entry (index 0) means no background network.
        String bgName = bgNetworkComboBox.getSelectedIndex() > 0 ? (String) bgNetworkComboBox.getSelectedItem() : null;
        // The combo always has a selection, so this index is in range.
        AlgorithmType type = ALGORITHMS[algorithmComboBox.getSelectedIndex()];
        String fileName = selectedNetworkInfo.getNetworkFileName();

        // Hidden rather than disposed, so Previous in the algorithm dialog can show this step
        // again.
        setVisible(false);
        AlgorithmInputFactory.create(type, parent, this, selectedNetworkInfo,
                BGNetworkContext.getXrefForBackgroundNetwork(fileName, bgName), null, bgName,
                title.isEmpty() ? null : title);
        if (!isVisible()) {
            dispose();
        }
    }

    /**
     * Save: the checks of buildBackgroundNetwork plus a new name, then the background network is
     * stored for its base network and its xref computed.
     */
    private void saveBackgroundNetwork() {
        String baseFileName = selectedNetworkInfo.getNetworkFileName();
        String name = nameTF.getText().trim();
        // Checked before the table checks, so a taken name is reported first and an existing
        // background is never overwritten.
        if (BGNetworkContext.existsBGNetwork(name, baseFileName)) {
            JOptionPane.showMessageDialog(this, ViewHelper.BG_NETWORK_EXISTS);
            return;
        }
        BGnetworkEntity entity = buildBackgroundNetwork();
        if (entity == null) {
            return;
        }
        BGNetworkContext.getBgNetworksForBaseNetwork(baseFileName).put(name, entity);
        BGNetworkContext.computeNewXrefWithBackGround(baseFileName, entity);
        dispose();
    }

    /**
     * Builds the background network from the form, or returns null after telling the user what
     * is wrong. Rows are {id, action, confidence, info} and {from, to, action, confidence, info};
     * an empty confidence becomes N/A (the default confidence; the text export needs the cell to
     * read the rows back), an empty info "". The last row of each table is the entry row and is
     * skipped, as are rows left entirely empty. Nodes unknown to the xref get action ADD; edge ends
     * unknown to the xref and to the node table are, if the user agrees, added as ADD node rows.
     */
    private BGnetworkEntity buildBackgroundNetwork() {
        stopEditing(nodeTable);
        stopEditing(edgeTable);

        String name = nameTF.getText().trim();
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, ENTER_BG_NETWORK_NAME);
            return null;
        }
        String defaultConfidence = defaultConfidenceTF.getText().trim();
        // An empty default confidence passes and is stored as ""; only row confidences are turned
        // into N/A.
        if (!isValidConfidence(defaultConfidence)) {
            JOptionPane.showMessageDialog(this, INVALID_CONFIDENCE);
            return null;
        }

        List<String[]> nodeRows = new ArrayList<String[]>();
        Set<String> nodeIds = new HashSet<String>();
        for (int i = 0; i < nodeTable.getRowCount() - 1; i++) {
            String[] row = getRow(nodeTable, i);
            if (row == null) {
                continue;
            }
            String id = row[0];
            // Node id and action are required; confidence and info may be empty.
            if (id.isEmpty() || row[1].isEmpty()) {
                JOptionPane.showMessageDialog(this, ViewHelper.COMPLETE_NODE);
                return null;
            }
            if (!ViewHelper.isValidNodeId(id)) {
                JOptionPane.showMessageDialog(this, ViewHelper.INVALID_NODE_ID + id);
                return null;
            }
            // add returns false for a repeated id, which is rejected; ids are compared exactly,
            // case included.
            if (!nodeIds.add(id)) {
                JOptionPane.showMessageDialog(this, ViewHelper.BG_NETWORK_NODE_EXISTS + " " + id);
                return null;
            }
            if (!isValidConfidence(row[2])) {
                JOptionPane.showMessageDialog(this, INVALID_CONFIDENCE + ": " + id);
                return null;
            }
            // An id the base network lacks can only be added, whatever action was chosen.
            if (!xrefData.existsName(id)) {
                row[1] = BGNodesTableAction.ADD.toString();
            }
            row[2] = defaultIfEmpty(row[2]);
            nodeRows.add(row);
        }

        List<String[]> edgeRows = new ArrayList<String[]>();
        // Keeps each new node once, in the order first seen, for the prompt and the rows added.
        Set<String> newNodes = new LinkedHashSet<String>();
        for (int i = 0; i < edgeTable.getRowCount() - 1; i++) {
            String[] row = getRow(edgeTable, i);
            if (row == null) {
                continue;
            }
            // From, to and action are required; confidence and info may be empty.
            if (row[0].isEmpty() || row[1].isEmpty() || row[2].isEmpty()) {
                JOptionPane.showMessageDialog(this, ViewHelper.COMPLETE_EDGE);
                return null;
            }
            for (int j = 0; j < 2; j++) {
                if (!ViewHelper.isValidNodeId(row[j])) {
                    JOptionPane.showMessageDialog(this, ViewHelper.INVALID_NODE_ID + row[j]);
                    return null;
                }
                // Any row in the node table makes an end known, whatever its action.
                if (!xrefData.existsName(row[j]) && !nodeIds.contains(row[j])) {
                    newNodes.add(row[j]);
                }
            }
            if (!isValidConfidence(row[3])) {
                JOptionPane.showMessageDialog(this, INVALID_CONFIDENCE + ": " + row[0] + " - " + row[1]);
                return null;
            }
            row[3] = defaultIfEmpty(row[3]);
            edgeRows.add(row);
        }

        if (!newNodes.isEmpty()) {
            int choice = JOptionPane.showConfirmDialog(this,
                    new TextAreaPanel(ImportHelper.ADD_NODES_FROM_EDGES, newNodes.toArray(new String[newNodes.size()])),
                    "New nodes", JOptionPane.YES_NO_OPTION);
            // No, or closing the prompt, cancels the whole build; nothing has been added to the
            // tables yet.
            if (choice != JOptionPane.YES_OPTION) {
                return null;
            }
            AnatTableModel nodeModel = (AnatTableModel) nodeTable.getModel();
            for (String id : newNodes) {
                String[] row = {id, BGNodesTableAction.ADD.toString(), DEFAULT_CONFIDENCE, ""};
                // Added to the table too, before its entry row, so a later Save or Export finds
                // them there and does not ask again.
                nodeModel.addRow(row);
                nodeRows.add(row);
            }
        }
        return new BGnetworkEntity(name, nodeRows, defaultConfidence, edgeRows);
    }

    /**
     * The trimmed cells of a model row, "" for empty ones; null when the whole row is empty.
     */
    private static String[] getRow(JTable table, int row) {
        // Model columns, so moved or hidden view columns do not change the cell order.
        int columns = table.getModel().getColumnCount();
        String[] cells = new String[columns];
        boolean empty = true;
        for (int col = 0; col < columns; col++) {
            Object value = table.getModel().getValueAt(row, col);
            cells[col] = value == null ? "" : value.toString().trim();
            empty &= cells[col].isEmpty();
        }
        return empty ? null : cells;
    }

    private static String defaultIfEmpty(String confidence) {
        return confidence.isEmpty() ? DEFAULT_CONFIDENCE : confidence;
    }

    /**
     * Empty (meaning the default) and N/A are allowed; anything else must be a number in 0..1.
     */
    private static boolean isValidConfidence(String confidence) {
        // Case-insensitive, so "n/a" also passes, and it is stored as typed.
        if (confidence.isEmpty() || confidence.equalsIgnoreCase(DEFAULT_CONFIDENCE)) {
            return true;
        }
        try {
            // parseDouble accepts forms such as "1e-1" and surrounding blanks; NaN fails both
            // comparisons and is rejected, as are the infinities.
            double value = Double.parseDouble(confidence);
            return value >= 0.0 && value <= 1.0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Keeps a value still being typed in a cell, which would otherwise be lost.
     */
    private static void stopEditing(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Appends rows read from a tab-separated text file to both tables. The file holds the node
     * table, a line with '#', then the edge table:
     * <pre>
     * CDC28
     * YPR119W
     * #
     * CDC28	YBR135W
     * </pre>
     * A node line is one node (id or name), an edge line a from and a to node; actions,
     * confidences and info are then chosen in the tables. importSourceFile reads every section
     * with one row width, so it is called once with width 1 for the node section and, when the
     * file has an edge section, once more with width 2 (the user picks the file a second time).
     * It upper-cases the file, keeps only rows of exactly that width and offers to exclude rows
     * unknown to the xref.
     */
    private void importDataButtonActionPerformed(ActionEvent evt) {
        // No base network chosen yet, so there is no xref to check rows against and the button
        // does nothing.
        if (xrefData == null) {
            return;
        }
        stopEditing(nodeTable);
        stopEditing(edgeTable);

        List<String[][]> nodeSections = ImportHelper.importSourceFile(1, xrefData);
        if (nodeSections == null) {
            return;
        }
        addRows(nodeTable, nodeSections.get(0));
        // A second section means the file has an edge table; only section 1 of the second read,
        // done with width 2, is used.
        if (nodeSections.size() > 1) {
            JOptionPane.showMessageDialog(this, "Please choose the same file again to import its edge table.");
            List<String[][]> edgeSections = ImportHelper.importSourceFile(2, xrefData);
            if (edgeSections != null && edgeSections.size() > 1) {
                addRows(edgeTable, edgeSections.get(1));
            }
        }
    }

    /**
     * Adds the rows before the entry row; missing cells stay empty.
     */
    private static void addRows(JTable table, String[][] data) {
        AnatTableModel model = (AnatTableModel) table.getModel();
        for (String[] row : data) {
            Object[] cells = new Object[model.getColumnCount()];
            // Longer rows are cut to the column count and shorter ones leave nulls; an edge row
            // {A, B} fills only From and To.
            System.arraycopy(row, 0, cells, 0, Math.min(row.length, cells.length));
            model.addRow(cells);
        }
    }

    /**
     * Imports a whole background network (text or XML) for the chosen base network; it is then
     * offered by "New subnetwork" like a saved one.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        if (selectedNetworkInfo == null) {
            JOptionPane.showMessageDialog(this, CHOOSE_BASE_NETWORK);
            return;
        }
        File file = AnatFileUtils.chooseFileToLoadFromWorkingDirectory(ImportHelper.BGN_IMPORT_TITLE, null);
        if (file == null) {
            return;
        }
        String baseFileName = selectedNetworkInfo.getNetworkFileName();
        String name = ImportHelper.importBGNFromFile(selectedNetworkInfo, file);
        if (name == null) {
            // Either reported by the import, or a file without a network name, which the import
            // stored under a null name; that entry is not selectable, so drop it.
            BGNetworkContext.getBgNetworksForBaseNetwork(baseFileName).remove(null);
            return;
        }
        // An empty name is reported as a failed import, and no xref is computed.
        if (name.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Unable to import the background network from " + file.getName());
            return;
        }
        BGNetworkContext.computeNewXrefWithBackGround(baseFileName, BGNetworkContext.getBgNetwork(baseFileName, name));
        JOptionPane.showMessageDialog(this, "Background network " + name + " was imported for " + baseFileName);
    }

    private void exportButtonActionPerformed(ActionEvent evt) {
        if (selectedNetworkInfo == null) {
            JOptionPane.showMessageDialog(this, CHOOSE_BASE_NETWORK);
            return;
        }
        // Runs the same checks as Save, including the new-node prompt, which can add node rows to
        // the table. The taken-name check is not run.
        BGnetworkEntity entity = buildBackgroundNetwork();
        if (entity != null) {
            ExportHelper.exportBGNetwork(selectedNetworkInfo.getNetworkFileName(), entity);
        }
    }

    // Variables declaration
    private JLabel algorithmLabel;
    private JComboBox algorithmComboBox;
    private JLabel bgNetworkLabel;
    private JComboBox bgNetworkComboBox;
    private JButton cancelButton;
    private JLabel defaultConfidenceLabel;
    private JTextField defaultConfidenceTF;
    private JXTable edgeTable;
    private JButton exportButton;
    private JButton importButton;
    private JButton importDataButton;
    private JLabel nameLabel;
    private JTextField nameTF;
    private JPanel navigationPanel;
    private JPanel networksPanel;
    private JScrollPane networksScrollPane;
    private JXTable networksTable;
    private JButton nextButton;
    private JXTable nodeTable;
    private JPanel parametersPanel;
    private JLabel titleLabel;
    private JTextField titleTF;
    // End of variables declaration
}
