// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape;

import cytoscape.view.CytoscapeDesktop;

import javax.swing.SwingUtilities;

/**
 * Launcher: builds and shows the desktop window and creates the plug-in class named as first
 * argument (a CytoscapePlugin subclass with a public no-arg constructor).
 * Usage: java cytoscape.CyMain anat.AnatPlugin
 */
public class CyMain {

    public static void main(final String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java cytoscape.CyMain <plug-in class>");
            System.exit(2);
        }
        final Class<?> pluginClass = Class.forName(args[0]);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                CytoscapeDesktop desktop = Cytoscape.getDesktop();
                try {
                    pluginClass.getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    System.exit(1);
                }
                desktop.setVisible(true);
            }
        });
    }
}
