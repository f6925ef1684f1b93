/*
 * Fetches the server's list of available networks as a Cytoscape task: run shows an indeterminate
 * progress, calls getAvailableNetworks to send the request and parse the XML reply, and keeps the
 * parsed result for getResult to read after the task ends.
 */
package anat.task;

import anat.client.Client;
import anat.model.NetworksConfigurationInfo;
import anat.parsers.ImportHelper;

import cytoscape.task.Task;
import cytoscape.task.TaskMonitor;

import java.net.UnknownHostException;

public class AvailableNetworksTask implements Task {


    private TaskMonitor taskMonitor;

    private NetworksConfigurationInfo result;

    public void getAvailableNetworks() throws Exception {
        String responseContent = Client.sendRequest("get=availablenetworks");
        result = ImportHelper.importFromXML(responseContent);
    }

    public void setTaskMonitor(TaskMonitor monitor) throws IllegalThreadStateException {
        this.taskMonitor = monitor;
    }

    public void halt() {

    }

    public String getTitle() {
        return "Retrieving available networks...";
    }

    public void run() {

        taskMonitor.setStatus("Retrieving available networks...");
        // -1 shows indeterminate progress, since the wait on the server has no known length.
        taskMonitor.setPercentCompleted(-1);
        try {
            getAvailableNetworks();
        } catch (UnknownHostException e) {
            taskMonitor.setException(e, e.getMessage() + " isn't reachable, "
                    + "check your internet connection, " + "try to connect to the server with browser and then retry");
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            taskMonitor.setException(ex, ex.getMessage());
        }

        taskMonitor.setPercentCompleted(100);
    }

    public NetworksConfigurationInfo getResult() {

        return result;

    }
}
