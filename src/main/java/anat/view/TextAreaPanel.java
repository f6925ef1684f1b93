package anat.view;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

/**
 * Panel that shows a message above a scrollable text area holding the given lines.
 */
public class TextAreaPanel extends JPanel {

    /**
     * Creates new form TextAreaPanel
     */
    public TextAreaPanel(String message, String[] textAreaContent) {
        initComponents();
        
        label.setText(message);
        
        // Each line, including the last, ends with the platform line separator. For example,
        // {"a","b"} becomes "a\nb\n" on Unix.
        final String newLine = System.getProperty("line.separator");
        String content = "";
        // A null array throws NullPointerException, and an empty array leaves the text area empty.
        for(String line : textAreaContent) {
            content += line + newLine;
        }
        textArea.setText(content);
    }

    /** This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        label = new javax.swing.JLabel();
        scrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();

        label.setText("jLabel1");

        textArea.setColumns(20);
        textArea.setRows(5);
        scrollPane.setViewportView(textArea);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.CENTER)
                .add(scrollPane, 0, 34, Short.MAX_VALUE)
                .add(label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(label, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(scrollPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE)
                .addContainerGap())
        );
    }

    // Variables declaration
    private javax.swing.JLabel label;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTextArea textArea;
    // End of variables declaration
}
