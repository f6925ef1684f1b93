// Stand-in for the Cytoscape 2 host API (plain: just enough for the plug-in to run).
package cytoscape.task.ui;

/** Options for the progress dialog of TaskManager. */
public class JTaskConfig {

    private boolean cancelButton;
    private boolean closeButton;
    private boolean modal = true;
    private boolean status;

    public void displayCancelButton(boolean flag) {
        cancelButton = flag;
    }

    /** Accepted for the caller's signature; the stand-in's dialog closes itself when the task ends. */
    public void displayCloseButton(boolean flag) {
        closeButton = flag;
    }

    public void setModal(boolean flag) {
        modal = flag;
    }

    public void displayStatus(boolean flag) {
        status = flag;
    }

    public boolean isCancelButtonDisplayed() {
        return cancelButton;
    }

    public boolean isModal() {
        return modal;
    }

    public boolean isStatusDisplayed() {
        return status;
    }
}
