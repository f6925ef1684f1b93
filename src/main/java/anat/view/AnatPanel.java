/*
 * Side panel that shows the stored parameters of the focused ANAT result network as a two-column
 * Name/Value table and offers buttons to start a new subnetwork, define a background network,
 * modify, constrain or recalculate the current one, and open its HTML report. Parameters are
 * looked up in AlgorithmParamsNetworkContext by Cytoscape network id; propertyChange fills the
 * table and enables the actions when that lookup succeeds, and clears and disables them otherwise.
 * The same listener writes one plugin file when a session is saved and reads it back on restore.
 * Recalculate runs a NetworkTask through TaskManager from a SwingWorker thread, using the panel's
 * JTaskConfig, while Modify reopens the algorithm's parameter dialog through
 * AlgorithmInputFactory.
 */
package anat.view;

import anat.client.Client;
import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;
import anat.model.alg.AlgorithmParamNames;
import anat.model.alg.AlgorithmParams;
import anat.network.AlgorithmParamsNetworkContext;
import anat.network.BGNetworkContext;
import anat.task.NetworkTask;
import anat.util.SessionUtils;

import cytoscape.CyNetwork;
import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.task.ui.JTaskConfig;
import cytoscape.task.util.TaskManager;
import cytoscape.util.SwingWorker;
import cytoscape.view.CytoscapeDesktop;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

@SuppressWarnings("serial")
public class AnatPanel extends JPanel implements PropertyChangeListener {

    /**
     * Parent frame for every dialog the buttons open; it is read once, when the panel is built.
     */
    private CytoscapeDesktop desktop = Cytoscape.getDesktop();

    private JButton constraintsButton;

    private JPanel currentNetworkPanel;
    private JScrollPane networkScrollPane;
    private JTable networkTable;
    private JPanel modifyNetworkPanel;
    private JButton modifySubnetworkButton;
    private JButton newNetworkButton;
    private JPanel newNetworkPanel;
    private JButton updateButton;
    private JButton bgnButton,  buttonAbout,  viewHTML;

    public static String bgnGlobalNetwork;

    /**
     * Progress dialog settings for Recalculate: a cancel button and status text, no close button,
     * and not modal, so Cytoscape stays usable while the task runs.
     */
    JTaskConfig config;

    /**
     * Creates new form AnatPanel
     */
    public AnatPanel() {
        // The widgets must exist before the listeners are added, because propertyChange writes to
        // networkTable and the buttons as soon as the first event arrives.
        initComponents();
        // Every time the user changes the network information,
        // sync our table with the network.
        Cytoscape.getSwingPropertyChangeSupport().addPropertyChangeListener(this);
        // The panel listens on both the global and the desktop change support; propertyChange
        // tells events apart by property name and ignores the ones it does not know.
        Cytoscape.getDesktop().getSwingPropertyChangeSupport().addPropertyChangeListener(this);

        config = new JTaskConfig();
        config.displayCancelButton(true);
        config.displayCloseButton(false);
        config.setModal(false);
        config.displayStatus(true);
    }

    /**
     * Turns on the four actions that need stored parameters and replaces the table model with the
     * rows from toTableView, each expected to be a name and value pair; the table itself is not
     * re-enabled, so it remains a display only.
     */
    private void enableAnatTab(AlgorithmParams algorithmParams) {

        modifySubnetworkButton.setEnabled(true);
        constraintsButton.setEnabled(true);
        updateButton.setEnabled(true);
        viewHTML.setEnabled(true);
       
        List<String[]> tableData = algorithmParams.toTableView();
        // The array passed to toArray is pre-sized to n rows of two cells, but its rows are
        // replaced by the list's own arrays, so each row's width comes from toTableView.
        networkTable.setModel(new DefaultTableModel(tableData.toArray(new String[tableData.size()][2]),
                new String[]{"Name", "Value"}));

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        newNetworkPanel = new JPanel();
        newNetworkButton = new JButton();
        bgnButton = new JButton();
        buttonAbout = new JButton();
        currentNetworkPanel = new JPanel();
        networkScrollPane = new JScrollPane();
        networkTable = new JTable();
        modifyNetworkPanel = new JPanel();
        modifySubnetworkButton = new JButton();
        updateButton = new JButton();
        constraintsButton = new JButton();
        viewHTML = new JButton();

        // NetBeans form code from here to the end of the method: the widgets, their listeners and
        // the nested GroupLayouts.
        newNetworkPanel.setBorder(BorderFactory.createTitledBorder(""));

        newNetworkButton.setText("New subnetwork");
        newNetworkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                newNetworkButtonActionPerformed(evt);
            }
        });

        bgnButton.setText("New background network");
        bgnButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                bgnButtonActionPerformed(evt);
            }
        });

        buttonAbout.setText("Contacts");
        buttonAbout.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                buttonAboutActionPerformed(evt);
            }
        });

        // The three buttons share one column 157 wide that can grow with the panel, with fixed
        // margins of 23 and 25 on either side.
        GroupLayout newNetworkPanelLayout = new GroupLayout(newNetworkPanel);
        newNetworkPanel.setLayout(newNetworkPanelLayout);
        newNetworkPanelLayout.setHorizontalGroup(
                newNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, newNetworkPanelLayout.createSequentialGroup().add(23, 23, 23).add(newNetworkPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, buttonAbout, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE).add(GroupLayout.LEADING, bgnButton, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE).add(GroupLayout.LEADING, newNetworkButton, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)).add(25, 25, 25)));
        // The flexible gap above the Contacts button pushes it to the bottom of the panel whenever
        // there is spare height.
        newNetworkPanelLayout.setVerticalGroup(
                newNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(newNetworkPanelLayout.createSequentialGroup().addContainerGap().add(newNetworkButton).addPreferredGap(LayoutStyle.RELATED).add(bgnButton).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(buttonAbout)));

        currentNetworkPanel.setBorder(BorderFactory.createTitledBorder("Current Subnetwork"));

        // Starts with no rows; the anonymous subclass keeps both columns read-only through
        // canEdit.
        networkTable.setModel(new DefaultTableModel(
                new Object[][]{

                },
                new String[]{
                    "Name", "Value"
                }) {

            boolean[] canEdit = new boolean[]{
                false, false
            };

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        networkTable.setEnabled(false);
        networkScrollPane.setViewportView(networkTable);

        GroupLayout currentNetworkPanelLayout = new GroupLayout(currentNetworkPanel);
        currentNetworkPanel.setLayout(currentNetworkPanelLayout);
        currentNetworkPanelLayout.setHorizontalGroup(
                currentNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(currentNetworkPanelLayout.createSequentialGroup().addContainerGap().add(networkScrollPane, GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE).addContainerGap()));
        currentNetworkPanelLayout.setVerticalGroup(
                currentNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, currentNetworkPanelLayout.createSequentialGroup().add(networkScrollPane, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE).addContainerGap()));

        modifyNetworkPanel.setBorder(BorderFactory.createTitledBorder("Modify Current Subnetwork"));

        modifySubnetworkButton.setText("Modify parameters");
        // These four actions start disabled and are only turned on by enableAnatTab once a network
        // with stored parameters gets the focus.
        modifySubnetworkButton.setEnabled(false);
        modifySubnetworkButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                modifySubnetworkButtonActionPerformed(evt);
            }
        });

        updateButton.setText("Recalculate");
        updateButton.setEnabled(false);
        updateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                updateButtonActionPerformed(evt);
            }
        });

        constraintsButton.setText("Add / remove constraints");
        constraintsButton.setEnabled(false);
        constraintsButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                constraintsButtonActionPerformed(evt);
            }
        });

        viewHTML.setText("Open html report");
        viewHTML.setEnabled(false);
        viewHTML.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                viewHTMLActionPerformed(evt);
            }
        });

        GroupLayout modifyNetworkPanelLayout = new GroupLayout(modifyNetworkPanel);
        modifyNetworkPanel.setLayout(modifyNetworkPanelLayout);
        modifyNetworkPanelLayout.setHorizontalGroup(
                modifyNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, modifyNetworkPanelLayout.createSequentialGroup().add(28, 28, 28).add(modifyNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(constraintsButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(updateButton, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE).add(viewHTML, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE).add(modifySubnetworkButton, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)).add(22, 22, 22)));
        modifyNetworkPanelLayout.setVerticalGroup(
                modifyNetworkPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, modifyNetworkPanelLayout.createSequentialGroup().addContainerGap().add(modifySubnetworkButton).addPreferredGap(LayoutStyle.RELATED).add(constraintsButton).addPreferredGap(LayoutStyle.RELATED).add(updateButton).addPreferredGap(LayoutStyle.RELATED, 6, Short.MAX_VALUE).add(viewHTML)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, newNetworkPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, modifyNetworkPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(GroupLayout.LEADING, currentNetworkPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // Only the Current Subnetwork panel stretches vertically; the other two panels keep their
        // preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(newNetworkPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(currentNetworkPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(modifyNetworkPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    private void newNetworkButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newNetworkButtonActionPerformed
        // The dialog is constructed with the desktop as parent and no reference to it is kept
        // here.
        new BackgroundDefinitionDialog(desktop);
    }//GEN-LAST:event_newNetworkButtonActionPerformed

    private void constraintsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_constraintsButtonActionPerformed
        new ConstraintsDialog(desktop, true);
    }//GEN-LAST:event_constraintsButtonActionPerformed

    private void updateButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_updateButtonActionPerformed

        // The id is read on the event thread and captured as final, so the worker rebuilds the
        // network that had the focus when the button was pressed, even if the focus moves while
        // the task runs.
        final String cytoscapeNetworkId = Cytoscape.getCurrentNetworkView().getIdentifier();

        SwingWorker worker = new SwingWorker() {

            public Object construct() {
                // Construct runs off the event thread; it reads the stored parameters and hands a
                // NetworkTask to TaskManager with the shared config, and nothing reads the value
                // it returns.
                AlgorithmParams algParams = AlgorithmParamsNetworkContext.getContext(cytoscapeNetworkId);

                NetworkTask task = new NetworkTask(cytoscapeNetworkId, algParams);

                return TaskManager.executeTask(task, config);
            }
        };
        worker.start();
    }//GEN-LAST:event_updateButtonActionPerformed

    private void modifySubnetworkButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_modifyNetworkButtonActionPerformed
        // The parameters stored for the current network supply the base network file name and the
        // background network name that the dialog starts from.
        String cytoscapeNetworkId = Cytoscape.getCurrentNetwork().getIdentifier();

        AlgorithmParams algParams = AlgorithmParamsNetworkContext.getContext(cytoscapeNetworkId);

        // get relevant parameters for initialize dialog
        String selectedBaseNetworkName = algParams.getBaseNetworkFileName();
        String backgroundNetworkName = algParams.getBackGroundNetwork();

        // The base network must be found in the known networks, since its file name is used at
        // once to fetch the cross-reference data.
        NetworkConfigurationInfo baseNetworkInfo = BackgroundDefinitionDialog.findNetworkInfo(selectedBaseNetworkName);

        XrefData xrefData = BGNetworkContext.getXrefForBackgroundNetwork(baseNetworkInfo.getNetworkFileName(), backgroundNetworkName);

        // The stored algorithm type selects the dialog subclass, and a type the factory does not
        // handle ends in a RuntimeException; a null BackgroundDefinitionDialog marks a dialog
        // opened from this panel, and the returned dialog is not kept.
        AlgorithmInputFactory.create(algParams.getAlgorithmType(), desktop, null, baseNetworkInfo, xrefData,
                cytoscapeNetworkId, backgroundNetworkName, algParams.getTitle());

    }//GEN-LAST:event_modifyNetworkButtonActionPerformed

    private void viewHTMLActionPerformed(ActionEvent evt) {//GEN-FIRST:event_viewHTMLActionPerformed
        // The report address is built from the session id stored with the focused network's
        // parameters; the boolean returned by showInBrowser is ignored here.
        String networkId = Cytoscape.getCurrentNetworkView().getIdentifier();

        AlgorithmParams params = AlgorithmParamsNetworkContext.getContext(networkId);

        String sessionId = params.getSessionId();

        String url = Client.getANATReportURL(sessionId);

        showInBrowser(url);
    }//GEN-LAST:event_viewHTMLActionPerformed

    private void bgnButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bgnButtonActionPerformed

        // The second constructor argument is true here, while New subnetwork uses the one-argument
        // form; what the flag changes lies inside BackgroundDefinitionDialog.
        new BackgroundDefinitionDialog(desktop, true);

    }//GEN-LAST:event_bgnButtonActionPerformed

    private void buttonAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonAboutActionPerformed


        // A read-only HTML pane, given the panel's background so that it blends into the message
        // dialog.
        JEditorPane output = new JEditorPane();
        output.setContentType("text/html");
        output.setEditable(false);

        StringBuilder aboutStr = new StringBuilder("<h2>Developed in Northfield Institute</h2>");
        aboutStr.append("You are working with verion build @  December 12 2011 <br/>");
        aboutStr.append("For support/feedback please send emails to:<br/>");
        aboutStr.append("<b>support@helpdesk.example </b><br/>");
        aboutStr.append("With subject : ANAT plugin(v.20111212) <br/>");
   output.setText(aboutStr.toString());

        output.setBackground(this.getBackground());


        // Shown as a modal information message with this panel as its parent.
        JOptionPane.showMessageDialog(this, output, "Contacts", JOptionPane.INFORMATION_MESSAGE);


    }//GEN-LAST:event_buttonAboutActionPerformed

    /**
     * Updates the panel when an ANAT network view gets the focus, and saves or
     * restores the plugin state together with the Cytoscape session.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The current network and its ALGORITHM attribute are read for every event, before the
        // event name is checked, so even save and restore events need a current network.
        CyNetwork network = Cytoscape.getCurrentNetwork();
        String networkId = network.getIdentifier();

        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        String algorithmName = networkAttributes.getStringAttribute(networkId, AlgorithmParamNames.ALGORITHM.toString());

        // Events are told apart by comparing the property name as a string.
        if (evt.getPropertyName().equals("NETWORK_VIEW_FOCUSED")) {

            // Networks without an ALGORITHM attribute are not ANAT results and have no parameters.
            AlgorithmParams algParams = algorithmName == null ? null
                    : AlgorithmParamsNetworkContext.getContext(networkId);

            if (algParams != null) {
                // A network with stored parameters fills the table and enables the actions.
                enableAnatTab(algParams);
            } else {

                // A network that is not an ANAT result, or has no stored parameters, gets the
                // panel cleared and its actions disabled.
                networkTable.setEnabled(false);
                modifySubnetworkButton.setEnabled(false);
                constraintsButton.setEnabled(false);
                updateButton.setEnabled(false);
                viewHTML.setEnabled(false);
                networkTable.setModel(new DefaultTableModel());

            }
        } else if (evt.getPropertyName().equals("SAVE_PLUGIN_STATE")) {
            // For a save, the old value of the event carries the map of plugin files; one
            // temporary file holding the ANAT state is registered under the plugin's key.
            Map<String, List<File>> pluginFileMap = (Map<String, List<File>>) evt.getOldValue();
            File tmpFile = SessionUtils.saveSessionToFile();

            pluginFileMap.put(SessionUtils.ANAT_PLUGIN_SESSION_ENTRY_KEY, Arrays.asList(tmpFile));
        } else if (evt.getPropertyName().equals("RESTORE_PLUGIN_STATE")) {

            // For a restore, the same map is read back and the file list is looked up under the
            // key used on save.
            Map<String, List<File>> pluginFileMap = (Map<String, List<File>>) evt.getOldValue();
            List<File> files = pluginFileMap.get(SessionUtils.ANAT_PLUGIN_SESSION_ENTRY_KEY);
            // Only the first file is read, matching the single file written on save; a session
            // with no ANAT_PLUGIN entry has nothing to restore.
            if (files != null) {
                File sessionFile = files.get(0);
                SessionUtils.loadSessionFromFile(sessionFile);
            }
        }
    }

    /**
     * Chooses the launch command from the lower-cased os.name: a name containing "win" runs
     * cmd.exe /C start with the url, "mac" runs open, and "nix" or "nux" runs a shell chain of
     * browsers; any other system returns false without trying. A true result only means the
     * process was started, not that a browser opened.
     */
    private static boolean showInBrowser(String url) {
        String os = System.getProperty("os.name").toLowerCase();
        Runtime rt = Runtime.getRuntime();

        try {

            if (os.indexOf("win") >= 0) {

                String[] cmd = new String[4];
                cmd[0] = "cmd.exe";
                cmd[1] = "/C";
                cmd[2] = "start";
                cmd[3] = url;
                rt.exec(cmd);

            } else if (os.indexOf("mac") >= 0) {

                rt.exec("open " + url);

            } else if (os.indexOf("nix") >= 0 || os.indexOf("nux") >= 0) {

                // Build a list of browsers to try, in this order.
                String[] browsers = {"epiphany", "firefox", "mozilla", "konqueror",
                    "netscape", "opera", "links", "lynx"};

                // Build a command string which looks like "browser1 "$1" || browser2 "$1" ||...",
                // the url is passed to the shell as a positional argument
                StringBuffer cmd = new StringBuffer();
                for (int i = 0; i < browsers.length; i++) {
                    // The first entry has no separator, so with three browsers the script reads:
                    // epiphany "$1"  || firefox "$1"  || mozilla "$1", and each browser is tried
                    // only if the one before it failed or was not found.
                    cmd.append((i == 0 ? "" : " || ") + browsers[i] + " \"$1\" ");
                }

                // With sh -c, the word after the script becomes $0 and the url becomes $1, so the
                // quoted "$1" passes the whole url as a single argument.
                rt.exec(new String[]{"sh", "-c", cmd.toString(), "sh", url});
            } else {
                return false;
            }
        } catch (IOException e) {
            // A failure to start the process is printed, reported to the user in a warning dialog,
            // and returned as false.
            e.printStackTrace();
            String[] messageLines = new String[]{"The system failed to invoke your default web browser while attempting to access:",
            url};
           
            JOptionPane.showMessageDialog(
                    null, new TextAreaPanel("warning",messageLines), "Browser Error",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;

    }
}
