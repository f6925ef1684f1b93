/*
 * Holds a projection analysis request: a node set, a sub-algorithm choice and four optional tuning
 * strings. It renders them after the base parameters as a URL-encoded request, source-status
 * items, table rows and Cytoscape network attributes. The sub-algorithm decides which tuning
 * values reach the server: length penalty, margin, granularity and pdna weight are sent only for
 * CLUSTERING. The table and stored attributes keep these values whatever the sub-algorithm is.
 * store writes the sub-algorithm as text and load turns it back into the enum.
 */
package anat.model.alg;

import static anat.model.alg.AlgorithmParamNames.GRANULARITY;
import static anat.model.alg.AlgorithmParamNames.LENGTH_PENALTY;
import static anat.model.alg.AlgorithmParamNames.MARGIN;
import static anat.model.alg.AlgorithmParamNames.PDNA_WEIGHT;
import static anat.model.alg.AlgorithmParamNames.SET;
import static anat.model.alg.AlgorithmParamNames.SUB_ALGORITHM;
import static anat.model.alg.AlgorithmType.PROJECTIONANALYSIS;

import anat.client.RequestUtils;
import anat.network.NodeStatus;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters object for Projection Analysis Algorithm.
 *
 */
public class ProjectionAnalysisAlgorithmParams extends AlgorithmParams{
    private List<String> set;
    private String lengthPenalty;
    private String margin;
    private String granularity;
    /**
     * Both the request builder and store call toString on it without a null check, so it must be
     * set before either runs.
     */
    private SubAlgorithmType subAlgorithm;
    private String pdnaWeight;

    protected ProjectionAnalysisAlgorithmParams() {
    }

    public ProjectionAnalysisAlgorithmParams(String baseNetworkFileName, String backGroundNetwork,
            String homogeneousWeight, List<String> set, String lengthPenalty, String margin,
            String granularity, SubAlgorithmType subAlgorithm, String pdnaWeight,
            String title) {

        // Base network file, background network, homogeneous weight and title go to the
        // superclass. Its request and table output come first in the overrides below.
        super(baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
        this.set = set;
        this.lengthPenalty = lengthPenalty;
        this.margin = margin;
        this.granularity = granularity;
        this.subAlgorithm = subAlgorithm;
        this.pdnaWeight = pdnaWeight;
    }

    @Override
    public AlgorithmType getAlgorithmType() {
        return PROJECTIONANALYSIS;
    }

    public String getGranularity() {
        return granularity;
    }

    public String getLengthPenalty() {
        return lengthPenalty;
    }

    public String getMargin() {
        return margin;
    }

    public String getPdnaWeight() {
        return pdnaWeight;
    }

    public List<String> getSet() {
        return set;
    }

    public SubAlgorithmType getSubAlgorithm() {
        return subAlgorithm;
    }

    @Override
    public String toNetworkRequest() throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(super.toNetworkRequest());

        // Sub-algorithm and set are always sent. The set is flattened by RequestUtils and then
        // URL-encoded like every other value, and each pair ends in '&'.
        sb.append(URLEncoder.encode(SUB_ALGORITHM.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(subAlgorithm.toString(), "UTF-8")).append("&");
        sb.append(URLEncoder.encode(SET.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(RequestUtils.mapSetAttributeToRequest(set), "UTF-8")).append("&");

        // Tuning values apply only to clustering. With any other sub-algorithm they are left out
        // of the request even when set, so a non-null margin adds nothing there.
        if (subAlgorithm == SubAlgorithmType.CLUSTERING) {
            if (lengthPenalty != null) {
                sb.append(URLEncoder.encode(LENGTH_PENALTY.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(lengthPenalty, "UTF-8")).append("&");
            }
            if (margin != null) {
                sb.append(URLEncoder.encode(MARGIN.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(margin, "UTF-8")).append("&");
            }
            if (granularity != null) {
                sb.append(URLEncoder.encode(GRANULARITY.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(granularity, "UTF-8")).append("&");
            }
            if (pdnaWeight != null) {
                sb.append(URLEncoder.encode(PDNA_WEIGHT.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(pdnaWeight, "UTF-8")).append("&");
            }
        }
        return sb.toString();
    }

    @Override
    public List<String> getReturnSet() {
        // Returns the field itself, so callers share this object's list.
        return set;
    }

    @Override
    public List<AlgorithmSetItem> getSetItems() {
        List<AlgorithmSetItem> result = new ArrayList<AlgorithmSetItem>();

        // Every set member gets SOURCE status; a null set makes the loop throw.
        for (String item : set) {
            result.add(new AlgorithmSetItem(item, NodeStatus.SOURCE));
        }

        return result;
    }

    @Override
    public List<String[]> toTableView() {
        List<String[]> result = new ArrayList<String[]>(super.toTableView());

        // Tuning rows are added whenever the value is non-null, regardless of sub-algorithm. The
        // table can therefore show values the request left out.
        if (lengthPenalty != null) {
            result.add(new String[]{LENGTH_PENALTY.getParamServerName(), lengthPenalty});
        }
        if (margin != null) {
            result.add(new String[]{MARGIN.getParamServerName(), margin});
        }
        if (granularity != null) {
            result.add(new String[]{GRANULARITY.getParamServerName(), granularity});
        }
        if (subAlgorithm != null) {
            result.add(new String[]{SUB_ALGORITHM.getParamServerName(), subAlgorithm.toString()});
        }
        if (pdnaWeight != null) {
            result.add(new String[]{PDNA_WEIGHT.getParamServerName(), pdnaWeight});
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
        // A null set removes the stored list so load does not read back an earlier one.
        if (set != null) {
            networkAttributes.setListAttribute(cytoscapeNetworkId, SET.toString(), set);
        } else {
            networkAttributes.deleteAttribute(cytoscapeNetworkId, SET.toString());
        }
        // Values and names line up by index for resetStringAttributes. The sub-algorithm is stored
        // as its toString text.
        String[] values = {lengthPenalty, margin, granularity, margin, subAlgorithm.toString(), pdnaWeight};
        AlgorithmParamNames[] attNames = {LENGTH_PENALTY, MARGIN, GRANULARITY, MARGIN, SUB_ALGORITHM, PDNA_WEIGHT};
        resetStringAttributes(values, attNames, cytoscapeNetworkId);

    }

    @Override
    public void load(String cytoscapeNetworkId) {
        super.load(cytoscapeNetworkId);
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        set = networkAttributes.getListAttribute(cytoscapeNetworkId, SET.toString());
        lengthPenalty = networkAttributes.getStringAttribute(cytoscapeNetworkId, LENGTH_PENALTY.toString());
        margin = networkAttributes.getStringAttribute(cytoscapeNetworkId, MARGIN.toString());
        granularity = networkAttributes.getStringAttribute(cytoscapeNetworkId, GRANULARITY.toString());
        // Enum.valueOf accepts only an exact constant name and throws otherwise, so the stored
        // text must match one of SubAlgorithmType's names.
        subAlgorithm = SubAlgorithmType.valueOf(networkAttributes.getStringAttribute(cytoscapeNetworkId, SUB_ALGORITHM.toString()));
        pdnaWeight = networkAttributes.getStringAttribute(cytoscapeNetworkId, PDNA_WEIGHT.toString());
    }
}
