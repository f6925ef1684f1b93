/*
 * Saves an AlgorithmParams object into a Cytoscape network's attributes and rebuilds it from them,
 * delegating the actual field work to the object's own store and load.
 */
package anat.network;

import anat.model.alg.AlgorithmParamNames;
import anat.model.alg.AlgorithmParams;
import anat.model.alg.AlgorithmType;

import cytoscape.Cytoscape;
import cytoscape.data.CyAttributes;

/**
 * Stores the algorithm parameters in the network attributes of a Cytoscape network.
 */
public class AlgorithmParamsNetworkContext
{
	public static void setContext(final String cytoscapeNetworkId, final AlgorithmParams params)
	{
		params.store(cytoscapeNetworkId);
	}

	public static AlgorithmParams getContext(final String cytoscapeNetworkId)
	{
		final CyAttributes networkAttributes = Cytoscape.getNetworkAttributes();
		final String algorithmName =
			networkAttributes.getStringAttribute(cytoscapeNetworkId, AlgorithmParamNames.ALGORITHM.toString());
		// The stored ALGORITHM attribute picks the concrete subclass, so the network must already
		// carry it. A missing value makes valueOf throw NullPointerException, and an unknown name
		// makes it throw IllegalArgumentException.
		final AlgorithmParams params = AlgorithmParams.createAlgorithmParams(AlgorithmType.valueOf(algorithmName));
		// load common attributes
		params.load(cytoscapeNetworkId);
		// load constraints
		params.loadConstraints(cytoscapeNetworkId);
		return params;
	}
}
