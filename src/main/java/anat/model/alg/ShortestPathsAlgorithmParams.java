/*
 * Holds the inputs of a shortest-paths run on top of the common AlgorithmParams fields: a list of
 * source:target pair strings and five optional settings kept as strings. The same values travel
 * three ways. toNetworkRequest turns them into URL-encoded key=value pairs for the server,
 * toTableView turns them into label/value rows, and store/load write and read them as Cytoscape
 * network attributes keyed by the network id. Each override calls the parent version first, so the
 * common fields are handled alongside these. A null optional setting is left out of both the
 * request and the table.
 */
package anat.model.alg;

import anat.client.RequestUtils;
import anat.network.NodeStatus;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShortestPathsAlgorithmParams extends AlgorithmParams
{
	/**
	 * Pairs of node names written as "source:target"; getSetItems splits each one on the colon.
	 */
	private List<String> set;
	private String lengthPenalty;
	private String margin;
	private String curvature;
	private String dominance;
	private String pdnaWeight;

	/**
	 * Leaves every field null; load can then fill them from network attributes.
	 */
	protected ShortestPathsAlgorithmParams()
	{

	}

	public ShortestPathsAlgorithmParams(String baseNetworkFileName, String backGroundNetwork,
		String homogeneousWeight, List<String> set, String lengthPenalty, String margin,
		String curvature, String dominance, String pdnaWeight, String title)
	{
		super(baseNetworkFileName, backGroundNetwork, homogeneousWeight, title);
		this.set = set;
		this.lengthPenalty = lengthPenalty;
		this.margin = margin;
		this.curvature = curvature;
		this.dominance = dominance;
		this.pdnaWeight = pdnaWeight;
	}

	@Override
	public AlgorithmType getAlgorithmType()
	{
		return AlgorithmType.SHORTESTPATHS;
	}

	public String getCurvature()
	{
		return curvature;
	}

	public String getDominance()
	{
		return dominance;
	}

	public String getLengthPenalty()
	{
		return lengthPenalty;
	}

	public String getMargin()
	{
		return margin;
	}

	public String getPdnaWeight()
	{
		return pdnaWeight;
	}

	public List<String> getSet()
	{
		return set;
	}

	@Override
	public String toNetworkRequest() throws UnsupportedEncodingException
	{
		// Starts from the parent's request text and appends pairs that each end in "&", so the
		// result ends with a trailing "&". Both names and values are URL-encoded in UTF-8. The set
		// pair is always added and goes through RequestUtils.mapSetAttributeToRequest; the other
		// five are added only when non-null.
		StringBuilder sb = new StringBuilder(super.toNetworkRequest());
		sb.append(URLEncoder.encode(AlgorithmParamNames.SET.getParamServerName(), "UTF-8")).append("=")
			  .append(URLEncoder.encode(RequestUtils.mapSetAttributeToRequest(set), "UTF-8")).append("&");

		if(lengthPenalty != null)
		{
			sb.append(URLEncoder.encode(AlgorithmParamNames.LENGTH_PENALTY.getParamServerName(), "UTF-8")).append("=")
				  .append(URLEncoder.encode(lengthPenalty, "UTF-8")).append("&");
		}
		if(margin != null)
		{
			sb.append(URLEncoder.encode(AlgorithmParamNames.MARGIN.getParamServerName(), "UTF-8")).append("=")
				  .append(URLEncoder.encode(margin, "UTF-8")).append("&");
		}
		if(curvature != null)
		{
			sb.append(URLEncoder.encode(AlgorithmParamNames.CURVATURE.getParamServerName(), "UTF-8")).append("=")
				  .append(URLEncoder.encode(curvature, "UTF-8")).append("&");
		}
		if(dominance != null)
		{
			sb.append(URLEncoder.encode(AlgorithmParamNames.DOMINANCE.getParamServerName(), "UTF-8")).append("=")
				  .append(URLEncoder.encode(dominance, "UTF-8")).append("&");
		}
		if(pdnaWeight != null)
		{
			sb.append(URLEncoder.encode(AlgorithmParamNames.PDNA_WEIGHT.getParamServerName(), "UTF-8")).append("=")
				  .append(URLEncoder.encode(pdnaWeight, "UTF-8")).append("&");
		}

		return sb.toString();
	}

	@Override
	public List<String> getReturnSet()
	{
		// Returns the same list object as getSet, so a change made through either is seen by both.
		return set;
	}

	@Override
	public List<AlgorithmSetItem> getSetItems()
	{
		// Each item yields two entries in order, source then target; e.g. "A:B" gives A as SOURCE
		// and B as TARGET. A null set throws NullPointerException. An item without a colon has no
		// second part, so twoNodes[1] throws ArrayIndexOutOfBoundsException. Text after a second
		// colon is ignored: "A:B:C" still gives only A and B.
		List<AlgorithmSetItem> result = new ArrayList<AlgorithmSetItem>();
		for(String item : set)
		{
			String twoNodes[] = item.split(":");
			result.add(new AlgorithmSetItem(twoNodes[0], NodeStatus.SOURCE));
			result.add(new AlgorithmSetItem(twoNodes[1], NodeStatus.TARGET));
		}
		return result;
	}

	@Override
	public List<String[]> toTableView()
	{
		// Copies the parent's rows into a new list, then adds one row per non-null setting,
		// labelled with its server parameter name. It then adds one SET row per pair, so a set of
		// three pairs adds three rows with the same label.
		List<String[]> result = new ArrayList<String[]>(super.toTableView());
		if(lengthPenalty != null)
		{
			result.add(new String[]{
				AlgorithmParamNames.LENGTH_PENALTY.getParamServerName(),
				lengthPenalty});
		}
		if(margin != null)
		{
			result.add(new String[]{
				AlgorithmParamNames.MARGIN.getParamServerName(),
				margin});
		}
		if(curvature != null)
		{
			result.add(new String[]{
				AlgorithmParamNames.CURVATURE.getParamServerName(),
				curvature});
		}
		if(dominance != null)
		{
			result.add(new String[]{
				AlgorithmParamNames.DOMINANCE.getParamServerName(),
				dominance});
		}
		if(pdnaWeight != null)
		{
			result.add(new String[]{
				AlgorithmParamNames.PDNA_WEIGHT.getParamServerName(),
				pdnaWeight});
		}
		if(set != null && !set.isEmpty())
		{
			for(String item : set)
			{
				result.add(new String[]{
					AlgorithmParamNames.SET.getParamServerName(),
					item});
			}
		}
		return result;
	}

	@Override
	public void store(final String cytoscapeNetworkId)
	{
		super.store(cytoscapeNetworkId);

		final CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		// A null set removes any list stored earlier, so a later load sees no set instead of an
		// old one.
		if(set != null)
		{
			networkAttributes.setListAttribute(cytoscapeNetworkId, AlgorithmParamNames.SET.toString(), set);
		}
		else
		{
			networkAttributes.deleteAttribute(cytoscapeNetworkId, AlgorithmParamNames.SET.toString());
		}
		// Values and names are built in matching order, so each value lines up with the attribute
		// name at the same position.
		final String[] values =
			{lengthPenalty, margin, curvature, dominance, margin, pdnaWeight};
		final AlgorithmParamNames[] attNames =
			{AlgorithmParamNames.LENGTH_PENALTY, AlgorithmParamNames.MARGIN, AlgorithmParamNames.CURVATURE,
			 AlgorithmParamNames.DOMINANCE, AlgorithmParamNames.MARGIN, AlgorithmParamNames.PDNA_WEIGHT};

		resetStringAttributes(values, attNames, cytoscapeNetworkId);
	}

	@Override
	public void load(final String cytoscapeNetworkId)
	{
		super.load(cytoscapeNetworkId);

		final CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		// Reads back under the same AlgorithmParamNames.toString() keys used as attribute names in
		// store, not the server names used in requests; an attribute absent from the network comes
		// back as null.
		set = networkAttributes.getListAttribute(cytoscapeNetworkId, AlgorithmParamNames.SET.toString());
		lengthPenalty = networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.LENGTH_PENALTY.toString());
		margin = networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.MARGIN.toString());
		curvature = networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.CURVATURE.toString());
		dominance = networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.DOMINANCE.toString());
		pdnaWeight = networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.PDNA_WEIGHT.toString());
	}
}
