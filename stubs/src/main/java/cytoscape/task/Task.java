// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.task;

/** A long-running job run by TaskManager in its own thread. */
public interface Task {

    void run();

    void halt();

    void setTaskMonitor(TaskMonitor taskMonitor) throws IllegalThreadStateException;

    String getTitle();
}
