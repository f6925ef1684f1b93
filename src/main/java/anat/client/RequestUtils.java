/*
 * Turns an AlgorithmParams into the form-encoded POST body sent by Client. The parameters' own
 * pairs come first; when a background network is named, its default confidence and its node and
 * edge edits follow as set-valued pairs. mapSetAttributeToRequest is the shared joiner, also used
 * for the constraint sets, so SET_DELIMITER separates the entries of every set-valued parameter.
 */
package anat.client;

import static anat.model.alg.AlgorithmParamNames.BG_DEFAULT_CONFIDENCE;
import static anat.model.alg.AlgorithmParamNames.BG_EDGES;
import static anat.model.alg.AlgorithmParamNames.BG_NODES;

import anat.model.BGnetworkEntity;
import anat.model.alg.AlgorithmParams;
import anat.network.BGNetworkContext;
import anat.view.BGEdgesTableAction;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the request text of an algorithm run.
 */
public class RequestUtils
{
	public static final String SET_DELIMITER = ";";

	/**
	 * The parameters' own pairs, then the edits of the selected background network: node entries
	 * "id:operation:confidence" and edge entries "from:to:action code:confidence".
	 */
	public static String mapToRequest(AlgorithmParams params) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder(params.toNetworkRequest());
		String bgName = params.getBackGroundNetwork();
		if(bgName != null)
		{
			BGnetworkEntity bgNetwork = BGNetworkContext.getBgNetwork(params.getBaseNetworkFileName(), bgName);
			List<String> nodes = new ArrayList<String>();
			for(BGnetworkEntity.NodeData node : bgNetwork.getNodesData())
			{
				// A null confidence becomes an empty field, so each node entry keeps three
				// colon-separated fields, e.g. "P1:SET:" when no confidence was given.
				nodes.add(node.getNodeId() + ":" + node.getOperation() + ":" + emptyIfNull(node.getConfidence()));
			}
			List<String> edges = new ArrayList<String>();
			for(BGnetworkEntity.EdgeData edge : bgNetwork.getEdgesData())
			{
				// The stored action name is mapped to its code through the enum, so it must be an
				// exact BGEdgesTableAction constant name; any other name makes valueOf throw
				// IllegalArgumentException.
				edges.add(edge.getFromNodeId() + ":" + edge.getToNodeId() + ":"
					+ BGEdgesTableAction.valueOf(edge.getAction()).getActionCode() + ":" + emptyIfNull(edge.getConfidence()));
			}
			// appendParam skips null values, so a null default confidence drops that pair, while
			// empty node or edge lists still send a pair with an empty value.
			AlgorithmParams.appendParam(sb, BG_DEFAULT_CONFIDENCE, bgNetwork.getDefaultConfidence());
			AlgorithmParams.appendParam(sb, BG_NODES, mapSetAttributeToRequest(nodes));
			AlgorithmParams.appendParam(sb, BG_EDGES, mapSetAttributeToRequest(edges));
		}
		return sb.toString();
	}

	/**
	 * Joins the entries into one parameter value; a null list gives an empty value.
	 */
	public static String mapSetAttributeToRequest(List<String> entries)
	{
		StringBuilder sb = new StringBuilder();
		if(entries != null)
		{
			for(String entry : entries)
			{
				// The delimiter goes only between entries, e.g. ["a","b","c"] gives "a;b;c"; an
				// empty list gives "".
				if(sb.length() > 0)
				{
					sb.append(SET_DELIMITER);
				}
				sb.append(entry);
			}
		}
		return sb.toString();
	}

	private static String emptyIfNull(String value)
	{
		return value == null ? "" : value;
	}
}
