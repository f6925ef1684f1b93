/*
 * Holds a neighbours query, a list of node names and an optional degree, and renders it after the
 * base parameters. The forms are a URL-encoded request, source-status items, table rows, and
 * Cytoscape network attributes that store writes and load reads back.
 */
package anat.model.alg;

import static anat.model.alg.AlgorithmParamNames.DEGREE;
import static anat.model.alg.AlgorithmParamNames.SET;
import static anat.model.alg.AlgorithmType.NEIGHBOURS;

import anat.client.RequestUtils;
import anat.network.NodeStatus;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters object for Neighbours Algorithm.
 *
 */
public class NeighboursAlgorithmParams extends AlgorithmParams{
    private List<String> set;
    private String degree;

    protected NeighboursAlgorithmParams() {
    }

    public NeighboursAlgorithmParams(String baseNetworkFileName, String backGroundNetwork,
            List<String> set, String degree, String title) {
        // No homogeneous weight applies here, so null is passed to the superclass in its place.
        super(baseNetworkFileName, backGroundNetwork, null, title);
        this.set = set;
        this.degree = degree;
    }

    @Override
    public AlgorithmType getAlgorithmType() {
        return NEIGHBOURS;
    }

    public String getDegree() {
        return degree;
    }

    public List<String> getSet() {
        return set;
    }

    @Override
    public String toNetworkRequest() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(super.toNetworkRequest());

        // The set is always sent, flattened by RequestUtils and then URL-encoded. Degree is added
        // only when non-null, and every pair ends in '&'.
        sb.append(URLEncoder.encode(SET.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(RequestUtils.mapSetAttributeToRequest(set), "UTF-8")).append("&");

        if (degree != null) {
            sb.append(URLEncoder.encode(DEGREE.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(degree, "UTF-8")).append("&");
        }

        return sb.toString();
    }

    @Override
    public List<String> getReturnSet() {
        // Returns the field itself rather than a copy, so changes made through the result alter
        // this object.
        return set;
    }

    @Override
    public List<AlgorithmSetItem> getSetItems() {
        List<AlgorithmSetItem> result = new ArrayList<AlgorithmSetItem>();

        // Every node in the set is marked as a source. The set must be non-null here or the loop
        // throws.
        for (String item : set) {
            result.add(new AlgorithmSetItem(item, NodeStatus.SOURCE));
        }

        return result;
    }

    @Override
    public List<String[]> toTableView() {
        List<String[]> result = new ArrayList<String[]>(super.toTableView());

        if (degree != null) {
            result.add(new String[]{DEGREE.getParamServerName(), degree});
        }

        // One row per set member, all under the SET name; a null or empty set adds none.
        if (set != null && !set.isEmpty()) {
            for (String item : set) {
                result.add(new String[]{SET.getParamServerName(), item});
            }
        }
        return result;

    }

    @Override
    public void store(String cytoscapeNetworkId) {
        super.store(cytoscapeNetworkId);
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
        // A null set removes the stored list so load does not return an earlier one. Here the
        // delete is issued whether or not the key exists.
        if (set != null) {
            networkAttributes.setListAttribute(cytoscapeNetworkId, SET.toString(), set);
        } else {
            networkAttributes.deleteAttribute(cytoscapeNetworkId, SET.toString());
        }
        // Single-entry arrays that pair degree with DEGREE by position.
        String[] values = {degree};
        AlgorithmParamNames[] attNames = {DEGREE};
        resetStringAttributes(values, attNames, cytoscapeNetworkId);
    }

    @Override
    public void load(String cytoscapeNetworkId) {
        super.load(cytoscapeNetworkId);
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        // Reads back the keys store wrote, replacing both fields.
        set = networkAttributes.getListAttribute(cytoscapeNetworkId, SET.toString());
        degree = networkAttributes.getStringAttribute(cytoscapeNetworkId, DEGREE.toString());
    }
}
