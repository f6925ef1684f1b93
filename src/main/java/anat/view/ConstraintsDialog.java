/*
 * Shows and edits the constraints of the network that was current when the dialog was created:
 * node removals, edge removals and edge directions. The constructor builds the form, adds
 * autocompletion to both combo boxes, binds ESC to close, and then shows the dialog. Every editing
 * action follows one sequence: call a ConstraintsAttributeHelper method on the stored network id,
 * reapply the style through VizStyles.applyAnatStyle, then rebuild the affected table and combo
 * box models from the attributes. Export turns the table rows into constraint entities. Import
 * clears the listed constraints, reads an entity and replays its removals and directions.
 */
package anat.view;

import anat.model.EdgeConstraint;
import anat.model.NetworkConstraintsEntity;
import anat.model.NodeConstraint;
import anat.network.AttributeHelper;
import anat.network.ConstraintsAttributeHelper;
import anat.network.EdgeStatus;
import anat.network.NodeStatus;
import anat.parsers.ExportHelper;
import anat.parsers.ImportHelper;
import anat.util.CytoscapeUtil;
import anat.vizstyles.VizStyles;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.giny.CytoscapeRootGraph;

import giny.model.Edge;
import giny.model.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

public class ConstraintsDialog extends javax.swing.JDialog {
    /**
     * Captured once, when the instance is created, so every later action targets this network even
     * if the user switches networks. Field initializers run before the constructor body, so
     * initComponents can already read it.
     */
    private String cytoscapeNetworkId = Cytoscape.getCurrentNetwork().getIdentifier();
    /**
     * Used as the text of the confirmation shown before an import, because an import first clears
     * every constraint listed in the tables.
     */
    public static final String ALL_CONSTRAINTS_WILL_BE_REMOVED = "All current constraints will be removed";
    /**
     * The three direction symbols are what the Dir column shows. Export maps them back to flags by
     * comparing against these constants, so a change here must stay consistent with both places.
     */
    public static final String UNDIRECTED_SYMBOL = "-";
    public static final String STRAIGHT_DIRECTION_SYMBOL = "->";
    public static final String INVERSE_DIRECTION_SYMBOL = "<-";

    /**
     * Creates new form ConstraintsDialog
     */
    public ConstraintsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run first: it creates the combo boxes that are decorated next and fills them with
        // their models.
        initComponents();
        // Decorated after initComponents has set the models, so completion matches against the
        // plain-node and plain-edge identifiers.
        AutoCompleteDecorator.decorate(nodeComboBox);
        AutoCompleteDecorator.decorate(edgeComboBox);
        registerKeyBoards();
        // Shown from the constructor itself. For a modal dialog, setVisible(true) blocks the
        // caller until the dialog is disposed.
        setVisible(true);
    }

    /**
     * This registers keyboards.   So far, only the ESC key is registered, for quick exit of the dialog box.
     */
    private void registerKeyBoards() {
        // WHEN_IN_FOCUSED_WINDOW makes ESC work whichever child component has focus. It disposes
        // the dialog exactly as the Close button does.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        NodePanel = new javax.swing.JPanel();
        nodeScrollPane = new javax.swing.JScrollPane();
        nodeTable = new javax.swing.JTable();
        removeNodeButton = new javax.swing.JButton();
        removeNodeConstraintButton = new javax.swing.JButton();
        nodeComboBox = new javax.swing.JComboBox();
        EdgePanel = new javax.swing.JPanel();
        edgeComboBox = new javax.swing.JComboBox();
        edgeScrollPane = new javax.swing.JScrollPane();
        edgeTable = new javax.swing.JTable();
        removeEdgeButton = new javax.swing.JButton();
        directTSButton = new javax.swing.JButton();
        directSTButton = new javax.swing.JButton();
        removeEdgeConstraintButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();
        exportButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();

        // Closing the window disposes the dialog, the same as ESC and the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Modify Constraints");
        setResizable(false);
        NodePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Nodes"));

        // The table model is built from the network's constraint attributes. It is replaced, not
        // edited, after every change made through this dialog.
        nodeTable.setModel(getNodeConstraintModel(cytoscapeNetworkId));
        // Multiple-interval selection lets the remove-constraint action handle several rows in one
        // pass.
        nodeTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        nodeScrollPane.setViewportView(nodeTable);

        removeNodeButton.setText("Remove node");
        removeNodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeNodeButtonActionPerformed(evt);
            }
        });

        removeNodeConstraintButton.setText("Remove constraint");
        removeNodeConstraintButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeNodeConstraintButtonActionPerformed(evt);
            }
        });

        // Lists only nodes whose status is still plain NODE, so the combo offers just nodes that
        // can be removed.
        nodeComboBox.setModel(getNodeComboBoxModel());

        org.jdesktop.layout.GroupLayout NodePanelLayout = new org.jdesktop.layout.GroupLayout(NodePanel);
        NodePanel.setLayout(NodePanelLayout);
        NodePanelLayout.setHorizontalGroup(
            NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(NodePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(nodeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 276, Short.MAX_VALUE)
                    .add(nodeComboBox, 0, 276, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(removeNodeButton)
                    .add(removeNodeConstraintButton))
                .addContainerGap())
        );

        // Gives both node buttons the same width.
        NodePanelLayout.linkSize(new java.awt.Component[] {removeNodeButton, removeNodeConstraintButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        NodePanelLayout.setVerticalGroup(
            NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, NodePanelLayout.createSequentialGroup()
                .add(NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(nodeComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(removeNodeButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(NodePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(removeNodeConstraintButton)
                    .add(nodeScrollPane, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 119, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(29, 29, 29))
        );

        EdgePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Edges"));

        // Like the node combo, this lists only edges whose status is plain EDGE; its selection
        // drives removal and both direction buttons.
        edgeComboBox.setModel(getEdgeComboBoxModel());

        edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
        // Allows several edge constraints to be removed at once.
        edgeTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        edgeScrollPane.setViewportView(edgeTable);

        removeEdgeButton.setText("Remove edge");
        removeEdgeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeEdgeButtonActionPerformed(evt);
            }
        });

        // The label matches INVERSE_DIRECTION_SYMBOL, which the edge table shows for an inversely
        // directed edge.
        directTSButton.setText("<-");
        directTSButton.setToolTipText("inverse direction");
        directTSButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                directTSButtonActionPerformed(evt);
            }
        });

        // The label matches STRAIGHT_DIRECTION_SYMBOL.
        directSTButton.setText("->");
        directSTButton.setToolTipText("set direction");
        directSTButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                directSTButtonActionPerformed(evt);
            }
        });

        removeEdgeConstraintButton.setText("Remove constraint");
        removeEdgeConstraintButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeEdgeConstraintButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout EdgePanelLayout = new org.jdesktop.layout.GroupLayout(EdgePanel);
        EdgePanel.setLayout(EdgePanelLayout);
        EdgePanelLayout.setHorizontalGroup(
            EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, EdgePanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edgeScrollPane, 0, 0, Short.MAX_VALUE)
                    .add(edgeComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 276, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, removeEdgeButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
                    .add(EdgePanelLayout.createSequentialGroup()
                        .add(directTSButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 31, Short.MAX_VALUE)
                        .add(directSTButton))
                    .add(removeEdgeConstraintButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        EdgePanelLayout.linkSize(new java.awt.Component[] {removeEdgeButton, removeEdgeConstraintButton}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        EdgePanelLayout.setVerticalGroup(
            EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(EdgePanelLayout.createSequentialGroup()
                .add(EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edgeComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(removeEdgeButton))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(EdgePanelLayout.createSequentialGroup()
                        .add(EdgePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(directSTButton)
                            .add(directTSButton))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(removeEdgeConstraintButton))
                    .add(edgeScrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE))
                .addContainerGap())
        );

        closeButton.setText("Close");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        exportButton.setText("Export");
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        importButton.setText("Import");
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(NodePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(EdgePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(importButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(exportButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(closeButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(NodePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(EdgePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(closeButton)
                    .add(exportButton)
                    .add(importButton))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of the layout. Because resizing is disabled
        // above, this size stays fixed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds the combo model from scratch by scanning the dialog's network and keeping each node
     * whose STATUS attribute names NodeStatus.NODE. For example, a node whose status is REMOVED is
     * left out, so it cannot be picked for removal again.
     */
    private ComboBoxModel getNodeComboBoxModel() {
        CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
        CytoscapeRootGraph rootGraph = Cytoscape.getRootGraph();


        ArrayList<String> nodeList = new ArrayList<String>();
        String nodeId;
        Node node = null;
        // Rebuilt from the dialog's network each time, so the list follows the removals made
        // through this dialog.
        for (int id : Cytoscape.getNetwork(cytoscapeNetworkId).getNodeIndicesArray()){
            // Network indices are resolved through the root graph to get the node and its
            // identifier, which keys the attribute lookup.
            node = rootGraph.getNode(id);
            // The status read next must be the exact name of a NodeStatus constant. Enum.valueOf
            // throws NullPointerException when the attribute is missing and
            // IllegalArgumentException on an unknown name.
            nodeId = node.getIdentifier();

            //check status
            NodeStatus nodeStatus = NodeStatus.valueOf(nodeAttributes.getStringAttribute(nodeId, AttributeHelper.STATUS));

            //keep only plain nodes
            if(nodeStatus == NodeStatus.NODE){
                nodeList.add(nodeId);
            }
        }


        // Items keep the order of the network's node index array; an empty list gives an empty
        // combo, whose selection is null.
        return new DefaultComboBoxModel(nodeList.toArray(new String[nodeList.size()]));
    }

    /**
     * Same scan as for nodes, over the network's edges, keeping only those whose STATUS attribute
     * names EdgeStatus.EDGE.
     */
    private ComboBoxModel getEdgeComboBoxModel() {
        CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();
        CytoscapeRootGraph rootGraph = Cytoscape.getRootGraph();


        ArrayList<String> edgeList = new ArrayList<String>();
        String edgeId;
        Edge edge = null;
        for (int id : Cytoscape.getNetwork(cytoscapeNetworkId).getEdgeIndicesArray()){
            edge = rootGraph.getEdge(id);
            edgeId = edge.getIdentifier();

            //check status
            String statusName = edgeAttributes.getStringAttribute(edgeId, AttributeHelper.STATUS);
            // Every edge must carry a STATUS naming an EdgeStatus constant, or valueOf throws and
            // the dialog fails to build.
            EdgeStatus edgeStatus = EdgeStatus.valueOf(statusName);

            //keep only plain edges
            if(edgeStatus == EdgeStatus.EDGE){
                edgeList.add(edgeId);
            }
        }


        return new DefaultComboBoxModel(edgeList.toArray(new String[edgeList.size()]));
    }


    
    /**
     * One row per entry of the helper's node constraint map: the node identifier, then its status
     * string. Export later reads these two columns back as the node id and node status.
     */
    private TableModel getNodeConstraintModel(String networkId) {
        DefaultTableModel model = new DefaultTableModel( new String[]{"Node","Status"}, 0);
        Map<String, String> constraintMap = ConstraintsAttributeHelper.getNodeConstraints(networkId);
        for(String key : constraintMap.keySet()){
            model.addRow( new String[]{key, constraintMap.get(key)});
        }
        return model;
    }


    /**
     * Each row has three columns: the edge identifier, the status taken from the constraint value,
     * and a direction symbol derived from the edge's IS_DIRECTED attribute.
     */
    private TableModel getEdgeConstraintModel(String networkId) {
        DefaultTableModel model = new DefaultTableModel( new String[]{"Edge","Status", "Dir"}, 0);

        Map<String, String> constraintMap = ConstraintsAttributeHelper.getEdgeConstraints(networkId);
        for(String key : constraintMap.keySet()){

            //get directed
            String directedAttr = Cytoscape.getEdgeAttributes().getStringAttribute(key, ConstraintsAttributeHelper.IS_DIRECTED);
            // Undirected is the default, used whenever the attribute is neither DIRECTED nor
            // INVERSE_DIRECTED.
            String direction = UNDIRECTED_SYMBOL;
            // Every edge listed in the constraint map is expected to carry an IS_DIRECTED
            // attribute; a missing one makes directedAttr null and this call throws. Any value
            // other than DIRECTED or INVERSE_DIRECTED is shown as undirected.
            if (directedAttr.equals(ConstraintsAttributeHelper.DIRECTED)) {
                direction = STRAIGHT_DIRECTION_SYMBOL;
            } else if (directedAttr.equals(ConstraintsAttributeHelper.INVERSE_DIRECTED)) {
                direction = INVERSE_DIRECTION_SYMBOL;
            }


            // The constraint value is split on ':' and its third field is shown as the status, so
            // each value needs at least three fields or the index throws. A value of the form
            // x:y:REMOVED displays REMOVED. Export passes this column to EdgeStatus.valueOf, so
            // the third field has to be an EdgeStatus name.
            model.addRow(new String[]{key, constraintMap.get(key).split(":")[2], direction});
        }
        return model;
    }



    /**
     * Removes the node picked in the combo, then rebuilds only the node table and the node combo;
     * the edge widgets keep their current models.
     */
    private void removeNodeButtonActionPerformed(ActionEvent evt) {
        //get nodeId
        String nodeId = (String)nodeComboBox.getSelectedItem();


        // The selection is null when the combo is empty, and then nothing happens.
        if (nodeId != null){
            //remove node
            ConstraintsAttributeHelper.removeNode(cytoscapeNetworkId, nodeId);

            //restyle
            VizStyles.applyAnatStyle(cytoscapeNetworkId);

            //update tables
            nodeTable.setModel(getNodeConstraintModel(cytoscapeNetworkId));
            // Rebuilding the combo reflects whatever status the helper wrote for the removed node.
            nodeComboBox.setModel(getNodeComboBoxModel());
        }


    }


    /**
     * Same sequence as node removal, applied to the picked edge and refreshing only the edge
     * widgets.
     */
    private void removeEdgeButtonActionPerformed(ActionEvent evt) {
        //get edgeId
        String edgeId = (String)edgeComboBox.getSelectedItem();

        if (edgeId != null){
            //remove edge
            ConstraintsAttributeHelper.removeEdge(cytoscapeNetworkId, edgeId);

            //restyle
            VizStyles.applyAnatStyle(cytoscapeNetworkId);

            //update tables
            edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
            edgeComboBox.setModel(getEdgeComboBoxModel());
        }

    }

    /**
     * Removes the constraint of each selected table row. The node ids are read from the current
     * model, which is not replaced until after the loop, so the selected row indices stay valid
     * while the constraints are removed.
     */
    private void removeNodeConstraintButtonActionPerformed(ActionEvent evt) {
        int[] selectedRows = nodeTable.getSelectedRows();

        // With no selection the user is told to pick a row, and nothing is restyled or rebuilt.
        if (selectedRows.length == 0){
            javax.swing.JOptionPane
            .showMessageDialog(this, "Please select a constraint to be removed.");
            return;

        }

        // Runs once per selected row; restyling and rebuilding happen once, after the loop.
        for(int row : selectedRows){
            //get nodeId
            String nodeId = (String)nodeTable.getValueAt(row, 0);

            //remove node constraint
            ConstraintsAttributeHelper.removeNodeConstraint(cytoscapeNetworkId, nodeId);


        }

        //restyle
        VizStyles.applyAnatStyle(cytoscapeNetworkId);

        //update tables
        nodeTable.setModel(getNodeConstraintModel(cytoscapeNetworkId));
        nodeComboBox.setModel(getNodeComboBoxModel());


    }

    /**
     * Edge counterpart of the node constraint removal. Row indices again refer to the model that
     * is still in place during the loop.
     */
    private void removeEdgeConstraintButtonActionPerformed(ActionEvent evt) {
        int[] selectedRows = edgeTable.getSelectedRows();

        // An empty selection shows a message and leaves everything unchanged.
        if (selectedRows.length == 0){
            javax.swing.JOptionPane
            .showMessageDialog(this, "Please select a constraint to be removed.");
            return;

        }

        for(int row : selectedRows){
            //get edgeId
            String edgeId = (String)edgeTable.getValueAt(row, 0);

            //remove edge constraint
            ConstraintsAttributeHelper.removeEdgeConstraint(cytoscapeNetworkId, edgeId);
        }

        //restyle
        VizStyles.applyAnatStyle(cytoscapeNetworkId);

        //update tables        
        edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
        // The combo is rebuilt as well, so an edge whose constraint was removed can reappear there
        // if the helper resets its status to plain EDGE.
        edgeComboBox.setModel(getEdgeComboBoxModel());
    }

    /**
     * Same effect as ESC and the window close button.
     */
    private void closeButtonActionPerformed(ActionEvent evt) {
        this.dispose();
    }


    /**
     * Passes true as the third argument of directEdge, the same position the import fills with an
     * edge constraint's isReversed flag.
     */
    private void directTSButtonActionPerformed(ActionEvent evt) {
        //get edgeId
        String edgeId = (String)edgeComboBox.getSelectedItem();

        // An empty combo yields null and the click is ignored without a message, unlike the
        // remove-constraint buttons.
        if (edgeId == null){
            //no value is selected
            return;
        }else{
            //set direction
            ConstraintsAttributeHelper.directEdge(cytoscapeNetworkId, edgeId, true);

            //restyle
            VizStyles.applyAnatStyle(cytoscapeNetworkId);

            //update tables
            edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
            edgeComboBox.setModel(getEdgeComboBoxModel());
        }
    }

    /**
     * Passes false in the position the import fills with isReversed, giving the straight direction
     * shown as ->.
     */
    private void directSTButtonActionPerformed(ActionEvent evt) {
        //get edgeId
        String edgeId = (String)edgeComboBox.getSelectedItem();

        if (edgeId == null){
            //no value is selected
            return;
        }else{
            //set direction
            ConstraintsAttributeHelper.directEdge(cytoscapeNetworkId, edgeId, false);

            //restyle
            VizStyles.applyAnatStyle(cytoscapeNetworkId);

            //update tables
            edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
            edgeComboBox.setModel(getEdgeComboBoxModel());
        }
    }

    /**
     * Exports what the tables currently show, which is the attribute state at their last rebuild.
     * Node rows are copied as id and status strings. Edge rows are turned into source and target
     * identifiers, so the import can find the edge again by its endpoints.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        //get raw constraints
        final Vector<Vector<String>> rawEdgeConstraints = ((DefaultTableModel)edgeTable.getModel()).getDataVector();
        final Vector<Vector<String>> rawNodeConstraints = ((DefaultTableModel)nodeTable.getModel()).getDataVector();

        //transform into entities
        List<NodeConstraint> nodeConstraints = new ArrayList<NodeConstraint>(rawNodeConstraints.size());
        for(Vector<String> aNodeConstraint : rawNodeConstraints){
            NodeConstraint nodeConstraint = new NodeConstraint();
            nodeConstraint.setNodeId(aNodeConstraint.get(0));
            nodeConstraint.setNodeStatus(aNodeConstraint.get(1));
            nodeConstraints.add(nodeConstraint);
        }
        List<EdgeConstraint> edgeConstraints = new ArrayList<EdgeConstraint>(rawEdgeConstraints.size());

        //get cytoscape nodes and edges
        final CytoscapeRootGraph rootGraph = Cytoscape.getRootGraph();

        for(Vector<String> anEdgeConstraint : rawEdgeConstraints){
            final String edgeId = anEdgeConstraint.get(0);
            // The edge is looked up by the identifier in column 0 to read its endpoint node
            // identifiers.
            final Edge edge = rootGraph.getEdge(edgeId);
            final String sourceId = edge.getSource().getIdentifier();
            final String targetId = edge.getTarget().getIdentifier();
            // Column 1 holds the third ':' field of the constraint value and must be an EdgeStatus
            // name.
            final EdgeStatus edgeStatus = EdgeStatus.valueOf(anEdgeConstraint.get(1));
            // Direction flags from the Dir column: "-" gives directed false and reversed false;
            // "->" gives true and false; "<-" gives true and true.
            final boolean isDirected = !anEdgeConstraint.get(2).equals(UNDIRECTED_SYMBOL);
            final boolean isReversed = anEdgeConstraint.get(2).equals(INVERSE_DIRECTION_SYMBOL);

            EdgeConstraint edgeConstraint = new EdgeConstraint(sourceId, targetId, edgeStatus, isDirected, isReversed);
            edgeConstraints.add(edgeConstraint);
        }


        NetworkConstraintsEntity networkConstraints = new NetworkConstraintsEntity(nodeConstraints, edgeConstraints);

        // The entity holds both lists, and the helper writes them out.
        ExportHelper.exportNetworkConstraints(networkConstraints);
    }

    /**
     * Replaces the current constraints with imported ones. The order is: confirm, clear the rows
     * listed in both tables, read the entity, replay its removals and directions, restyle once,
     * then rebuild all four models.
     */
    private void importButtonActionPerformed(ActionEvent evt) {
        //are you sure?
        int result = JOptionPane.showConfirmDialog(this, ALL_CONSTRAINTS_WILL_BE_REMOVED);
        // Any answer other than Yes, including No, Cancel or closing the prompt, returns with
        // nothing changed.
        if(JOptionPane.YES_OPTION != result){
            return;
        }

        //remove all current node constraints
        final Vector<Vector<String>> nodeConstraints = ((DefaultTableModel)nodeTable.getModel()).getDataVector();
        for(Vector<String> nodeConstraintData : nodeConstraints){
            //get nodeId
            final String nodeId = nodeConstraintData.get(0);

            //remove node constraint if exist
            ConstraintsAttributeHelper.removeNodeConstraint(cytoscapeNetworkId, nodeId);
        }

        //remove all current edge constraints
        final Vector<Vector<String>> edgeConstraints = ((DefaultTableModel)edgeTable.getModel()).getDataVector();
        for(Vector<String> edgeConstraintData : edgeConstraints){
            //get edgeId
            final String edgeId = edgeConstraintData.get(0);

            //remove edge constraint if exist
            ConstraintsAttributeHelper.removeEdgeConstraint(cytoscapeNetworkId, edgeId);
        }


        //get entity
        NetworkConstraintsEntity constraints = ImportHelper.importNetworkConstraints();
        // A cancelled or unreadable import leaves the network without constraints.
        if (constraints == null) {
            constraints = new NetworkConstraintsEntity();
        }

        //apply node constraints
        for(NodeConstraint nodeConstraint : constraints.getNodeConstraints()){
            //remove only
            if(nodeConstraint.getNodeStatus().equals(NodeStatus.REMOVED_PENDING.name())
            || nodeConstraint.getNodeStatus().equals(NodeStatus.REMOVED.name())){
                final String nodeId = nodeConstraint.getNodeId();
                // With false, no node is created. An identifier unknown to Cytoscape yields null
                // and is skipped.
                final Node node = Cytoscape.getCyNode(nodeId, false);
                if(node == null){
                    continue;
                }

                //if it exists
                if(Cytoscape.getNetwork(cytoscapeNetworkId).containsNode(node)){
                    //remove
                    ConstraintsAttributeHelper.removeNode(cytoscapeNetworkId, nodeId);
                }
            }
        }

        //apply edge constraints
        for(EdgeConstraint edgeConstraint : constraints.getEdgeConstraints()){
            //get nodes
            final Node sourceNode = Cytoscape.getCyNode(edgeConstraint.getSourceId(), false);
            // An edge is located by its endpoint identifiers. If either endpoint is unknown, the
            // constraint is skipped.
            final Node targetNode = Cytoscape.getCyNode(edgeConstraint.getTargetId(), false);
            if(sourceNode == null || targetNode == null){
                continue;
            }

            //find edge
            final Edge edge = CytoscapeUtil.findEdge(sourceNode, targetNode, edgeConstraint.isDirected());

            //if it exists
            if(Cytoscape.getNetwork(cytoscapeNetworkId).containsEdge(edge)){
                //apply edge status
                final String edgeId = edge.getIdentifier();
                EdgeStatus edgeStatus = edgeConstraint.getEdgeStatus();

                // Removal statuses remove the edge, and directed statuses set its direction; EDGE
                // or any other status leaves the edge untouched. For example, an exported row
                // showing "<-" with status DIRECTED comes back with isReversed true, so directEdge
                // gets true, the same as the "<-" button.
                if(edgeStatus == EdgeStatus.REMOVED_PENDING || edgeStatus == EdgeStatus.REMOVED){
                    //remove
                    ConstraintsAttributeHelper.removeEdge(cytoscapeNetworkId, edgeId);
                }else if(edgeStatus == EdgeStatus.DIRECTED_PENDING || edgeStatus == EdgeStatus.DIRECTED){
                    //set direction
                    ConstraintsAttributeHelper.directEdge(cytoscapeNetworkId, edgeId, edgeConstraint.isReversed());
                }
            }
        }

        //restyle
        VizStyles.applyAnatStyle(cytoscapeNetworkId);

        //update tables
        nodeTable.setModel(getNodeConstraintModel(cytoscapeNetworkId));
        nodeComboBox.setModel(getNodeComboBoxModel());
        edgeTable.setModel(getEdgeConstraintModel(cytoscapeNetworkId));
        edgeComboBox.setModel(getEdgeComboBoxModel());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel EdgePanel;
    private javax.swing.JPanel NodePanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton directSTButton;
    private javax.swing.JButton directTSButton;
    /**
     * Holds only plain-edge identifiers. Its selected item is the edge used by removal and by both
     * direction buttons.
     */
    private javax.swing.JComboBox edgeComboBox;
    private javax.swing.JScrollPane edgeScrollPane;
    /**
     * Its model is replaced after every change. Export and import cast getModel() to
     * DefaultTableModel, which holds only while models come from getEdgeConstraintModel.
     */
    private javax.swing.JTable edgeTable;
    private javax.swing.JButton exportButton;
    private javax.swing.JButton importButton;
    /**
     * Holds only plain-node identifiers, and is rebuilt after each change made through the dialog.
     */
    private javax.swing.JComboBox nodeComboBox;
    /**
     * Like the edge table, its model is always a DefaultTableModel from getNodeConstraintModel,
     * which the export and import casts depend on.
     */
    private javax.swing.JTable nodeTable;
    private javax.swing.JButton removeEdgeButton;
    private javax.swing.JButton removeEdgeConstraintButton;
    private javax.swing.JButton removeNodeButton;
    private javax.swing.JButton removeNodeConstraintButton;
    private javax.swing.JScrollPane nodeScrollPane;
    // End of variables declaration//GEN-END:variables
}
