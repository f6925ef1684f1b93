package anat.model.alg;

/**
 * The algorithms the server runs. The name is stored in the ALGORITHM network attribute and sent as
 * the algorithm parameter, and read back with valueOf.
 */
public enum AlgorithmType
{
	/**
	 * Renaming a constant breaks valueOf for names already stored in network attributes.
	 */
	NEIGHBOURS, SHORTESTPATHS, EXPLANATORYPATHWAYS, PROJECTIONANALYSIS
}
