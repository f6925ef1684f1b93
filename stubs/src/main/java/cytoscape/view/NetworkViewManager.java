// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.view;

import cytoscape.Cytoscape;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * Shows the network views as tabs in the desktop (when the desktop window exists). Choosing a
 * tab makes its network current and fires NETWORK_VIEW_FOCUSED; its events reach the desktop's
 * property change support.
 */
public class NetworkViewManager {

    private final SwingPropertyChangeSupport support;
    private JTabbedPane tabs;
    /** True while the stand-in itself changes the tabs, so no focus event is fired. */
    private boolean adjusting;

    NetworkViewManager(SwingPropertyChangeSupport support) {
        this.support = support;
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        support.firePropertyChange(name, oldValue, newValue);
    }

    void setTabs(JTabbedPane tabbedPane) {
        tabs = tabbedPane;
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                CyNetworkView view = (CyNetworkView) tabs.getSelectedComponent();
                if (!adjusting && view != null) {
                    Cytoscape.setCurrentNetwork(view.getIdentifier());
                    firePropertyChange(CytoscapeDesktop.NETWORK_VIEW_FOCUSED, null, view.getIdentifier());
                }
            }
        });
    }

    /** Adds a tab for the view and selects it (stand-in helper, called by Cytoscape). */
    public void addView(final CyNetworkView view) {
        update(new Runnable() {
            public void run() {
                tabs.addTab(view.getTitle(), view);
                tabs.setSelectedComponent(view);
            }
        });
    }

    /** Removes the view's tab (stand-in helper, called by Cytoscape). */
    public void removeView(final CyNetworkView view) {
        update(new Runnable() {
            public void run() {
                tabs.remove(view);
            }
        });
    }

    /** Selects the view's tab without firing a focus event (stand-in helper, called by Cytoscape). */
    public void selectView(final CyNetworkView view) {
        update(new Runnable() {
            public void run() {
                if (tabs.indexOfComponent(view) >= 0) {
                    tabs.setSelectedComponent(view);
                }
            }
        });
    }

    private void update(final Runnable change) {
        if (tabs == null) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                adjusting = true;
                try {
                    change.run();
                } finally {
                    adjusting = false;
                }
            }
        });
    }
}
