// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.view;

import cytoscape.CySessionFile;
import cytoscape.util.CyFileFilter;
import cytoscape.util.FileUtil;
import cytoscape.view.cytopanels.CytoPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * The desktop window: the west control panel (tabs), the network views as tabs in the centre,
 * and a File menu with Open Session, Save Session and Exit.
 * The property change support, the view manager and the west panel are shared static parts, so
 * they also work on the window-less desktop used without a display.
 */
@SuppressWarnings("serial")
public class CytoscapeDesktop extends JFrame {

    public static final String NETWORK_VIEW_FOCUSED = "NETWORK_VIEW_FOCUSED";

    private static final String SESSION_EXTENSION = "cys";

    private static final SwingPropertyChangeSupport SUPPORT = new SwingPropertyChangeSupport(CytoscapeDesktop.class);
    private static final NetworkViewManager VIEW_MANAGER = new NetworkViewManager(SUPPORT);
    private static final CytoPanel WEST = new CytoPanel();

    /** Builds the window (needs a display; Cytoscape.getDesktop() calls it). */
    public CytoscapeDesktop() {
        super("Cytoscape (stand-in)");
        JTabbedPane views = new JTabbedPane();
        VIEW_MANAGER.setTabs(views);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, WEST.getComponent(), views);
        split.setDividerLocation(380);
        getContentPane().add(split);

        JMenu file = new JMenu("File");
        file.add(item("Open Session...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                openSession();
            }
        }));
        file.add(item("Save Session...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveSession();
            }
        }));
        file.addSeparator();
        file.add(item("Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        }));
        JMenuBar bar = new JMenuBar();
        bar.add(file);
        setJMenuBar(bar);

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1200, 800);
        setLocationRelativeTo(null);
    }

    /**
     * A desktop object whose window is never built, for use without a display (JFrame's
     * constructor refuses to run there). Only the members backed by the shared static parts work.
     */
    public static CytoscapeDesktop createWithoutWindow() {
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field field = unsafeClass.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            Object unsafe = field.get(null);
            return (CytoscapeDesktop) unsafeClass.getMethod("allocateInstance", Class.class)
                    .invoke(unsafe, CytoscapeDesktop.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the window-less desktop", e);
        }
    }

    public SwingPropertyChangeSupport getSwingPropertyChangeSupport() {
        return SUPPORT;
    }

    public NetworkViewManager getNetworkViewManager() {
        return VIEW_MANAGER;
    }

    /** The control panel; the stand-in has only the west one, returned for any direction. */
    public CytoPanel getCytoPanel(int compassDirection) {
        return WEST;
    }

    private static JMenuItem item(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    private void openSession() {
        File file = FileUtil.getFile("Open Session", FileUtil.LOAD,
                new CyFileFilter[]{new CyFileFilter(SESSION_EXTENSION)}, null, null);
        if (file == null) {
            return;
        }
        try {
            CySessionFile.open(file);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Cannot open the session: " + e, "Open Session",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    private void saveSession() {
        File file = FileUtil.getFile("Save Session", FileUtil.SAVE,
                new CyFileFilter[]{new CyFileFilter(SESSION_EXTENSION)}, null, null);
        if (file == null) {
            return;
        }
        if (!file.getName().contains(".")) {
            file = new File(file.getPath() + "." + SESSION_EXTENSION);
        }
        try {
            CySessionFile.save(file);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Cannot save the session: " + e, "Save Session",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
}
