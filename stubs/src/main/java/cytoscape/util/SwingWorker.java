// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.util;

import javax.swing.SwingUtilities;

/** Runs construct() in a new thread, then finished() on the event dispatch thread. */
public abstract class SwingWorker {

    private volatile Object value;
    private Thread thread;

    public abstract Object construct();

    /** Called on the event dispatch thread after construct() returned. */
    public void finished() {
    }

    public synchronized void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    value = construct();
                } finally {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            finished();
                        }
                    });
                }
            }
        }, "SwingWorker");
        thread.start();
    }

    /** Waits for construct() to end and returns its value. */
    public Object get() {
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return value;
    }
}
