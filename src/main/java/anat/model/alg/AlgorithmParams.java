package anat.model.alg;

import static anat.model.alg.AlgorithmParamNames.ALGORITHM;
import static anat.model.alg.AlgorithmParamNames.BACKGROUND_NETWORK;
import static anat.model.alg.AlgorithmParamNames.BASE_NETWORK_FILE_NAME;
import static anat.model.alg.AlgorithmParamNames.EDGE_CONSTRAINTS;
import static anat.model.alg.AlgorithmParamNames.HOMOGENEOUS_WEIGHT;
import static anat.model.alg.AlgorithmParamNames.NODE_CONSTRAINTS;
import static anat.model.alg.AlgorithmParamNames.SESSION_ID;
import static anat.model.alg.AlgorithmParamNames.TITLE;

import anat.client.RequestUtils;
import anat.network.ConstraintsAttributeHelper;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Parameters common to all algorithms: the base network, the background network, the homogeneous
 * weight, the title and the server's session id, and the constraints of the network the request
 * recomputes. Subclasses add their own values.
 */
public abstract class AlgorithmParams
{
	private String baseNetworkFileName;
	private String backGroundNetwork;
	private String homogeneousWeight;
	private String title;
	private String sessionId;

	/**
	 * The committed constraints, keyed by ConstraintsAttributeHelper.NODE_CONSTRAINTS and
	 * EDGE_CONSTRAINTS; null when no network's constraints were loaded.
	 */
	private Map<String, Map<String, String>> constraints;

	/**
	 * Leaves every field null until load fills them from network attributes.
	 */
	protected AlgorithmParams()
	{
	}

	/**
	 * The session id is not set here; setSessionId or load supplies it later.
	 */
	protected AlgorithmParams(String baseNetworkFileName, String backGroundNetwork, String homogeneousWeight,
		String title)
	{
		this.baseNetworkFileName = baseNetworkFileName;
		this.backGroundNetwork = backGroundNetwork;
		this.homogeneousWeight = homogeneousWeight;
		this.title = title;
	}

	/**
	 * Each type maps to its own subclass. A type without a case here fails with "Invalid
	 * algorithm".
	 */
	public static AlgorithmParams createAlgorithmParams(AlgorithmType algorithmType)
	{
		switch(algorithmType)
		{
			case NEIGHBOURS:
				return new NeighboursAlgorithmParams();
			case SHORTESTPATHS:
				return new ShortestPathsAlgorithmParams();
			case EXPLANATORYPATHWAYS:
				return new ExplanatoryPathwaysAlgorithmParams();
			case PROJECTIONANALYSIS:
				return new ProjectionAnalysisAlgorithmParams();
			default:
				throw new RuntimeException("Invalid algorithm");
		}
	}

	public abstract AlgorithmType getAlgorithmType();

	/**
	 * The proteins of the request, used in the default network title.
	 */
	public abstract List<String> getReturnSet();

	/**
	 * The proteins of the request with the status their nodes get in the result.
	 */
	public abstract List<AlgorithmSetItem> getSetItems();

	public String getBaseNetworkFileName()
	{
		return baseNetworkFileName;
	}

	public String getBackGroundNetwork()
	{
		return backGroundNetwork;
	}

	public String getHomogeneousWeight()
	{
		return homogeneousWeight;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public void setSessionId(String sessionId)
	{
		this.sessionId = sessionId;
	}

	/**
	 * The common pairs, each "name=value&amp;", null values left out, then the loaded constraints:
	 * node entries "id:status" and edge entries "source:target:status".
	 */
	public String toNetworkRequest() throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder();
		// The algorithm is sent first, as the enum constant's name().
		appendParam(sb, ALGORITHM, getAlgorithmType().name());
		appendParam(sb, BASE_NETWORK_FILE_NAME, baseNetworkFileName);
		appendParam(sb, BACKGROUND_NETWORK, backGroundNetwork);
		appendParam(sb, HOMOGENEOUS_WEIGHT, homogeneousWeight);
		appendParam(sb, TITLE, title);
		// Constraints stay null until loadConstraints runs with a non-null id. Until then no
		// constraint pairs are sent.
		if(constraints != null)
		{
			Map<String, String> nodeConstraints = constraints.get(ConstraintsAttributeHelper.NODE_CONSTRAINTS);
			if(nodeConstraints != null)
			{
				List<String> entries = new ArrayList<String>();
				// Keys are node ids and values are statuses, e.g. key "P1" with value "S" gives
				// "P1:S".
				for(Map.Entry<String, String> entry : nodeConstraints.entrySet())
				{
					entries.add(entry.getKey() + ":" + entry.getValue());
				}
				appendParam(sb, NODE_CONSTRAINTS, RequestUtils.mapSetAttributeToRequest(entries));
			}
			Map<String, String> edgeConstraints = constraints.get(ConstraintsAttributeHelper.EDGE_CONSTRAINTS);
			if(edgeConstraints != null)
			{
				// The edge values are already whole "source:target:status" entries, so only the
				// values are sent. The map's iteration order decides the entry order.
				appendParam(sb, EDGE_CONSTRAINTS,
					RequestUtils.mapSetAttributeToRequest(new ArrayList<String>(edgeConstraints.values())));
			}
		}
		return sb.toString();
	}

	/**
	 * Appends "name=value&amp;" with both parts URL-encoded; a null value appends nothing.
	 */
	public static void appendParam(StringBuilder sb, AlgorithmParamNames name, String value)
		throws UnsupportedEncodingException
	{
		// Only null is skipped. An empty string still sends "name=&".
		if(value != null)
		{
			// URLEncoder turns ';' into "%3B" and ':' into "%3A", so the delimiters inside a value
			// arrive encoded with it.
			sb.append(URLEncoder.encode(name.getParamServerName(), "UTF-8")).append("=")
				.append(URLEncoder.encode(value, "UTF-8")).append("&");
		}
	}

	/**
	 * Name/value rows of the common parameters; null values are left out. The title row is added
	 * by the subclasses that show it.
	 */
	public List<String[]> toTableView()
	{
		List<String[]> result = new ArrayList<String[]>();
		// The algorithm is always the first row. Rows are labelled with server names.
		result.add(new String[]{ALGORITHM.getParamServerName(), getAlgorithmType().name()});
		String[] values = {baseNetworkFileName, backGroundNetwork, homogeneousWeight};
		AlgorithmParamNames[] names = {BASE_NETWORK_FILE_NAME, BACKGROUND_NETWORK, HOMOGENEOUS_WEIGHT};
		for(int i = 0; i < values.length; i++)
		{
			if(values[i] != null)
			{
				result.add(new String[]{names[i].getParamServerName(), values[i]});
			}
		}
		return result;
	}

	public void store(String cytoscapeNetworkId)
	{
		// ALGORITHM.toString() equals name(), since the enum does not override toString. This
		// matches the attribute keys named in AlgorithmParamNames.
		Cytoscape.getNetworkAttributes().setAttribute(cytoscapeNetworkId, ALGORITHM.toString(),
			getAlgorithmType().name());
		// Null fields delete their attributes, so stale values from an earlier store are not
		// loaded back. Constraints are not stored here.
		String[] values = {baseNetworkFileName, backGroundNetwork, homogeneousWeight, title, sessionId};
		AlgorithmParamNames[] attNames = {BASE_NETWORK_FILE_NAME, BACKGROUND_NETWORK, HOMOGENEOUS_WEIGHT, TITLE,
			SESSION_ID};
		resetStringAttributes(values, attNames, cytoscapeNetworkId);
	}

	public void load(String cytoscapeNetworkId)
	{
		// The algorithm attribute is not read back, because the subclass already fixes the type.
		CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		baseNetworkFileName = networkAttributes.getStringAttribute(cytoscapeNetworkId, BASE_NETWORK_FILE_NAME.toString());
		backGroundNetwork = networkAttributes.getStringAttribute(cytoscapeNetworkId, BACKGROUND_NETWORK.toString());
		homogeneousWeight = networkAttributes.getStringAttribute(cytoscapeNetworkId, HOMOGENEOUS_WEIGHT.toString());
		title = networkAttributes.getStringAttribute(cytoscapeNetworkId, TITLE.toString());
		sessionId = networkAttributes.getStringAttribute(cytoscapeNetworkId, SESSION_ID.toString());
	}

	/**
	 * Commits the pending constraints of the network and keeps them for the request. A null id, as
	 * for a new network, loads nothing.
	 */
	public void loadConstraints(String cytoscapeNetworkId)
	{
		// A null id keeps any constraints from an earlier call.
		if(cytoscapeNetworkId != null)
		{
			constraints = ConstraintsAttributeHelper.processConstraintMaps(cytoscapeNetworkId);
		}
	}

	/**
	 * Sets each non-null value under its paired name and deletes the attribute of each null one.
	 */
	protected void resetStringAttributes(String[] values, AlgorithmParamNames[] attNames, String cytoscapeNetworkId)
	{
		CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		// values and attNames are paired by index. attNames must be at least as long as values.
		for(int i = 0; i < values.length; i++)
		{
			if(values[i] != null)
			{
				networkAttributes.setAttribute(cytoscapeNetworkId, attNames[i].toString(), values[i]);
			}
			else
			{
				networkAttributes.deleteAttribute(cytoscapeNetworkId, attNames[i].toString());
			}
		}
	}
}
