/*
 * Keeps per-network copies of node and edge attributes when the user switches between Cytoscape
 * networks. These attributes are keyed by node or edge identifier, so networks that share an
 * identifier would otherwise share values. changeAttributeSet saves the leaving network's values
 * under random UUID keys and copies the entering network's saved values back onto the plain
 * identifiers. Network-level flags and maps record which networks take part and which UUID stands
 * for each identifier.
 */
package anat.network;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;
import cytoscape.data.CyAttributesUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeHelper
{
	public static String XREF_ID = "xrefID";
	public static String XREF_NAME = "xrefNAME";
	public static String STATUS = "status";
	public static String UNIQUE_NODE_ID_MAP = "uniqueNodeIdMap";
	public static String UNIQUE_EDGE_ID_MAP = "uniqueEdgeIdMap";
	public static String USE_UNIQUE_ID_MAP = "useUniqueIdMap";

	/**
	 * When true on the network being entered, changeAttributeSet snapshots that network's current
	 * values instead of restoring older ones, then clears the flag.
	 */
	public static String MODIFIED_BEFORE_VIEWCHANGE = "modifiedBeforeViewChange";

	public static void changeAttributeSet(String oldCytoscapeNetworkId, String newCytoscapeNetworkId)
	{
		CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		CyAttributes nodeAttributes = Cytoscape.getNodeAttributes();
		CyAttributes edgeAttributes = Cytoscape.getEdgeAttributes();

		// Example: with the flag set on network N, the call turns into a save of N with no
		// restore, so edits made on N are not replaced by its older snapshot.
		if(newCytoscapeNetworkId != null
			  && networkAttributes.hasAttribute(newCytoscapeNetworkId, MODIFIED_BEFORE_VIEWCHANGE)
			  && networkAttributes.getBooleanAttribute(newCytoscapeNetworkId, MODIFIED_BEFORE_VIEWCHANGE))
		{
			networkAttributes.setAttribute(newCytoscapeNetworkId, MODIFIED_BEFORE_VIEWCHANGE, false);
			oldCytoscapeNetworkId = newCytoscapeNetworkId;
			newCytoscapeNetworkId = null;
		}

		if(oldCytoscapeNetworkId != null
			  && networkAttributes.hasAttribute(oldCytoscapeNetworkId, USE_UNIQUE_ID_MAP)
			  && networkAttributes.getBooleanAttribute(oldCytoscapeNetworkId, USE_UNIQUE_ID_MAP))
		{
			Map<String, String> uniqueNodeIdMap = networkAttributes.getMapAttribute(oldCytoscapeNetworkId, UNIQUE_NODE_ID_MAP);
			if(uniqueNodeIdMap == null)
			{
				uniqueNodeIdMap = new HashMap<String, String>();
			}
			// A UUID once assigned to an identifier is reused on later saves, so each save copies
			// to the same key; only identifiers new to this map get a fresh UUID. E.g. node TP53
			// mapped to u1 has its values copied to u1 every time the network is left.
			for(int nodeIndex : Cytoscape.getNetwork(oldCytoscapeNetworkId).getNodeIndicesArray())
			{
				String name = Cytoscape.getRootGraph().getNode(nodeIndex).getIdentifier();
				if(!uniqueNodeIdMap.containsKey(name))
				{
					uniqueNodeIdMap.put(name, UUID.randomUUID().toString());
				}
				CyAttributesUtils.copyAttributes(name, uniqueNodeIdMap.get(name), nodeAttributes, true);
			}
			networkAttributes.setMapAttribute(oldCytoscapeNetworkId, UNIQUE_NODE_ID_MAP, uniqueNodeIdMap);

			Map<String, String> uniqueEdgeIdMap = networkAttributes.getMapAttribute(oldCytoscapeNetworkId, UNIQUE_EDGE_ID_MAP);
			if(uniqueEdgeIdMap == null)
			{
				uniqueEdgeIdMap = new HashMap<String, String>();
			}
			for(int edgeIndex : Cytoscape.getNetwork(oldCytoscapeNetworkId).getEdgeIndicesArray())
			{
				String name = Cytoscape.getRootGraph().getEdge(edgeIndex).getIdentifier();
				if(!uniqueEdgeIdMap.containsKey(name))
				{
					uniqueEdgeIdMap.put(name, UUID.randomUUID().toString());
				}
				CyAttributesUtils.copyAttributes(name, uniqueEdgeIdMap.get(name), edgeAttributes, true);
			}
			networkAttributes.setMapAttribute(oldCytoscapeNetworkId, UNIQUE_EDGE_ID_MAP, uniqueEdgeIdMap);
		}

		// Copies in the reverse direction, from each UUID key back to its identifier, so u1's
		// values return to TP53. This runs whenever the entering network has a map, without
		// checking USE_UNIQUE_ID_MAP.
		if(newCytoscapeNetworkId != null
			  && networkAttributes.hasAttribute(newCytoscapeNetworkId, UNIQUE_NODE_ID_MAP))
		{
			Map<String, String> uniqueNodeIdMap = networkAttributes.getMapAttribute(newCytoscapeNetworkId, UNIQUE_NODE_ID_MAP);
			for(String name : uniqueNodeIdMap.keySet())
			{
				CyAttributesUtils.copyAttributes(uniqueNodeIdMap.get(name), name, nodeAttributes, true);
			}
		}

		if(newCytoscapeNetworkId != null
			  && networkAttributes.hasAttribute(newCytoscapeNetworkId, UNIQUE_EDGE_ID_MAP))
		{
			Map<String, String> uniqueEdgeIdMap = networkAttributes.getMapAttribute(newCytoscapeNetworkId, UNIQUE_EDGE_ID_MAP);
			for(String name : uniqueEdgeIdMap.keySet())
			{
				CyAttributesUtils.copyAttributes(uniqueEdgeIdMap.get(name), name, edgeAttributes, true);
			}
		}

		// Fired once after all copies, so listeners see only the final values.
		Cytoscape.firePropertyChange(Cytoscape.ATTRIBUTES_CHANGED, null, null);
	}
}
