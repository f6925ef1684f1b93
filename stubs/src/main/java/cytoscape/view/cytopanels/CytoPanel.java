// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.view.cytopanels;

import java.awt.Component;

import javax.swing.JTabbedPane;

/** A side panel of the desktop holding components as tabs. */
public class CytoPanel {

    private final JTabbedPane tabs = new JTabbedPane();

    public void add(String title, Component component) {
        tabs.addTab(title, component);
        tabs.revalidate();
    }

    /** The Swing component the desktop shows (stand-in helper). */
    public JTabbedPane getComponent() {
        return tabs;
    }
}
