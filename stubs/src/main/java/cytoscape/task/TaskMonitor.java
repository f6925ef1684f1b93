// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.task;

/** Lets a running task report its progress and its failure. */
public interface TaskMonitor {

    /** 0 to 100, or -1 when unknown. */
    void setPercentCompleted(int percent) throws IllegalArgumentException;

    void setStatus(String message);

    /** Marks the task as failed; TaskManager shows the message. */
    void setException(Throwable t, String userErrorMessage);
}
