/*
 * Holds the inputs of an explanatory pathways run: terminal and anchor node lists plus seven
 * optional tuning values kept as strings. Each override takes the superclass output first and then
 * adds this class's parameters. The results are a URL-encoded request string, labelled return and
 * status lists, name/value table rows, and Cytoscape network attributes. store writes those
 * attributes and load reads them back under the same names.
 */
package anat.model.alg;

import static anat.model.alg.AlgorithmParamNames.ALPHA;
import static anat.model.alg.AlgorithmParamNames.ANCHOR;
import static anat.model.alg.AlgorithmParamNames.CURVATURE;
import static anat.model.alg.AlgorithmParamNames.DIRECTIONALITY;
import static anat.model.alg.AlgorithmParamNames.DOMINANCE;
import static anat.model.alg.AlgorithmParamNames.LENGTH_PENALTY;
import static anat.model.alg.AlgorithmParamNames.MARGIN;
import static anat.model.alg.AlgorithmParamNames.PDNA_WEIGHT;
import static anat.model.alg.AlgorithmParamNames.TERMINALS;
import static anat.model.alg.AlgorithmParamNames.TITLE;
import static anat.model.alg.AlgorithmType.EXPLANATORYPATHWAYS;

import anat.client.RequestUtils;
import anat.network.NodeStatus;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Parameters object for Explanatory Pathways Algorithm.
 *
 */
public class ExplanatoryPathwaysAlgorithmParams extends AlgorithmParams {

    /**
     * Terminals and anchors are walked or encoded without a null check by the request builder,
     * getReturnSet and getSetItems, so both must be set before those are called.
     */
    private List<String> terminals;
    private List<String> anchors;
    /**
     * The tuning values keep the caller's strings with no parsing or range check. A null value is
     * left out of the request and the table, and store clears its stored attribute.
     */
    private String directionality;
    private String alpha;
    private String lengthPenalty;
    private String margin;
    private String curvature;
    private String dominance;
    private String pdnaWeight;

    /**
     * Leaves every field null, so load must run before any method that walks terminals or anchors.
     */
    protected ExplanatoryPathwaysAlgorithmParams() {

    }

    public ExplanatoryPathwaysAlgorithmParams(String baseNetworkFileName, String backGroundNetwork, String homogeneousWeight,
            List<String> terminals, List<String> anchors, String directionality,
            String alpha, String lengthPenalty, String margin, String curvature,
            String dominance, String pdnaWeight, String title) {

        // Base network file, background network, homogeneous weight and title are handed to the
        // superclass. Its request string and table rows come before this class's in the overrides
        // below.
        super(baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
        this.terminals = terminals;
        this.anchors = anchors;
        this.directionality = directionality;
        this.alpha = alpha;
        this.lengthPenalty = lengthPenalty;
        this.margin = margin;
        this.curvature = curvature;
        this.dominance = dominance;
        this.pdnaWeight = pdnaWeight;
    }

    @Override
    public AlgorithmType getAlgorithmType() {
        return EXPLANATORYPATHWAYS;
    }

    public String getAlpha() {
        return alpha;
    }

    public List<String> getAnchors() {
        return anchors;
    }

    public String getCurvature() {
        return curvature;
    }

    public String getDirectionality() {
        return directionality;
    }

    public String getDominance() {
        return dominance;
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

    public List<String> getTerminals() {
        return terminals;
    }

    @Override
    public String toNetworkRequest() throws UnsupportedEncodingException {

        // Each pair is name=value with both sides URL-encoded as UTF-8 and followed by '&', so
        // pairs chain without separator logic. Because the two list pairs are always added, the
        // returned string always ends in '&'.
        StringBuilder sb = new StringBuilder(super.toNetworkRequest());

        // Terminals and anchors are sent even when empty. Each list is first flattened by
        // RequestUtils and then encoded, so punctuation in the flattened string becomes percent
        // escapes.
        sb.append(URLEncoder.encode(TERMINALS.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(RequestUtils.mapSetAttributeToRequest(terminals), "UTF-8")).append("&");
        sb.append(URLEncoder.encode(ANCHOR.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(RequestUtils.mapSetAttributeToRequest(anchors), "UTF-8")).append("&");

        // Optional values are added only when non-null; an empty string is still sent as an empty
        // value. A value such as 0.5 encodes unchanged, while a space would become '+'.
        if (this.alpha != null) {
            sb.append(URLEncoder.encode(ALPHA.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(alpha, "UTF-8")).append("&");
        }
        if (this.lengthPenalty != null) {
            sb.append(URLEncoder.encode(LENGTH_PENALTY.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(lengthPenalty, "UTF-8")).append("&");
        }
        if (this.margin != null) {
            sb.append(URLEncoder.encode(MARGIN.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(margin, "UTF-8")).append("&");
        }
        if (this.curvature != null) {
            sb.append(URLEncoder.encode(CURVATURE.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(curvature, "UTF-8")).append("&");
        }
        if (this.dominance != null) {
            sb.append(URLEncoder.encode(DOMINANCE.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(dominance, "UTF-8")).append("&");
        }
        if (this.pdnaWeight != null) {
            sb.append(URLEncoder.encode(PDNA_WEIGHT.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(pdnaWeight, "UTF-8")).append("&");
        }

        // Directionality comes last in the request but second in toTableView, so check both lists
        // when adding or reordering a parameter.
        if (this.directionality != null) {
            sb.append(URLEncoder.encode(DIRECTIONALITY.getParamServerName(), "UTF-8")).append("=").append(URLEncoder.encode(directionality, "UTF-8")).append("&");
        }

        return sb.toString();
    }

    @Override
    public List<String> getReturnSet() {
        // Builds a flat list of labelled groups. It adds ANCHOR's toString with a colon, then the
        // anchors, then TERMINALS' label and the terminals. Anchors [a] and terminals [t1, t2]
        // give five entries: anchor label, a, terminal label, t1, t2.
        List<String> returnSet = new ArrayList<String>();
        returnSet.add(ANCHOR + ":");
        returnSet.addAll(anchors);
        returnSet.add(TERMINALS + ":");
        returnSet.addAll(terminals);
        return returnSet;
    }

    @Override
    public List<AlgorithmSetItem> getSetItems() {
        // Marks terminals first and anchors second, the reverse of getReturnSet's order. A name
        // present in both lists yields two items with different statuses.
        List<AlgorithmSetItem> result = new ArrayList<AlgorithmSetItem>();

        for (String terminal : terminals) {
            result.add(new AlgorithmSetItem(terminal, NodeStatus.TERMINAL));
        }
        for (String anchor : anchors) {
            result.add(new AlgorithmSetItem(anchor, NodeStatus.ANCHOR));
        }

        return result;
    }

    @Override
    public List<String[]> toTableView() {
        // Starts from a copy of the base rows, then adds one row per non-null value and one row
        // per list element. Three terminals therefore give three rows sharing the TERMINALS name.
        List<String[]> result = new ArrayList<String[]>(super.toTableView());
        // The title is held by the superclass and read back through its getter.
        String title = this.getTitle();
        if (title != null) {
            result.add(new String[]{TITLE.getParamServerName(), title});
        }
        if (directionality != null) {
            result.add(new String[]{DIRECTIONALITY.getParamServerName(), directionality});
        }
        if (alpha != null) {
            result.add(new String[]{ALPHA.getParamServerName(), alpha});
        }
        if (lengthPenalty != null) {
            result.add(new String[]{LENGTH_PENALTY.getParamServerName(), lengthPenalty});
        }
        if (margin != null) {
            result.add(new String[]{MARGIN.getParamServerName(), margin});
        }
        if (curvature != null) {
            result.add(new String[]{CURVATURE.getParamServerName(), curvature});
        }
        if (dominance != null) {
            result.add(new String[]{DOMINANCE.getParamServerName(), dominance});
        }

        if (pdnaWeight != null) {
            result.add(new String[]{PDNA_WEIGHT.getParamServerName(), pdnaWeight});
        }
        // A null or empty list adds no rows, unlike the request, which always sends both lists.
        if ((terminals != null) && (terminals.size() != 0)) {
            for (String terminal : terminals) {
                result.add(new String[]{TERMINALS.getParamServerName(), terminal});
            }
        }
        if ((anchors != null) && (anchors.size() != 0)) {
            for (String anchor : anchors) {
                result.add(new String[]{ANCHOR.getParamServerName(), anchor});
            }
        }
        return result;

    }

    @Override
    public void store(String cytoscapeNetworkId) {
        // Writes to Cytoscape's global network attribute table, keyed by the network id and each
        // parameter name's toString. load reads the same keys.
        super.store(cytoscapeNetworkId);
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        // A null list deletes the stored one so a later load cannot pick up a list from an earlier
        // store. The hasAttribute check means a missing key is simply left alone.
        if (terminals != null) {
            networkAttributes.setListAttribute(cytoscapeNetworkId, TERMINALS.toString(), terminals);
        } else if (networkAttributes.hasAttribute(cytoscapeNetworkId, TERMINALS.toString())) {
            networkAttributes.deleteAttribute(cytoscapeNetworkId, TERMINALS.toString());
        }
        if (anchors != null) {
            networkAttributes.setListAttribute(cytoscapeNetworkId, ANCHOR.toString(), anchors);
        } else if (networkAttributes.hasAttribute(cytoscapeNetworkId, ANCHOR.toString())) {
            networkAttributes.deleteAttribute(cytoscapeNetworkId, ANCHOR.toString());
        }
        // Values and names are listed in matching order, so position i of one pairs with position
        // i of the other. A new parameter must go into both arrays at the same index.
        String[] values = {directionality, alpha, lengthPenalty, margin, curvature, dominance, pdnaWeight};
        AlgorithmParamNames[] attNames = {DIRECTIONALITY, ALPHA, LENGTH_PENALTY, MARGIN, CURVATURE, DOMINANCE, PDNA_WEIGHT};
        resetStringAttributes(values, attNames, cytoscapeNetworkId);
    }

    @Override
    public void load(String cytoscapeNetworkId) {
        super.load(cytoscapeNetworkId);
        CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();

        // Every field is overwritten from the attributes store wrote, so a key store deleted
        // leaves the field with whatever the attribute lookup returns for it.
        terminals = networkAttributes.getListAttribute(cytoscapeNetworkId, TERMINALS.toString());
        anchors = networkAttributes.getListAttribute(cytoscapeNetworkId, ANCHOR.toString());
        directionality = networkAttributes.getStringAttribute(cytoscapeNetworkId, DIRECTIONALITY.toString());
        alpha = networkAttributes.getStringAttribute(cytoscapeNetworkId, ALPHA.toString());
        lengthPenalty = networkAttributes.getStringAttribute(cytoscapeNetworkId, LENGTH_PENALTY.toString());
        margin = networkAttributes.getStringAttribute(cytoscapeNetworkId, MARGIN.toString());
        curvature = networkAttributes.getStringAttribute(cytoscapeNetworkId, CURVATURE.toString());
        dominance = networkAttributes.getStringAttribute(cytoscapeNetworkId, DOMINANCE.toString());
        pdnaWeight = networkAttributes.getStringAttribute(cytoscapeNetworkId, PDNA_WEIGHT.toString());
    }
}
