package anat.model.alg;

/**
 * Parameter names. name() keys the network attributes that keep the parameters; the server name
 * is the request parameter and the label of the parameters table.
 */
public enum AlgorithmParamNames
{
	/**
	 * Renaming a constant changes the attribute key of networks already stored. Changing a server
	 * name changes the request and the table label.
	 */
	ALGORITHM("algorithm"),
	BASE_NETWORK_FILE_NAME("baseNetwork"),
	BACKGROUND_NETWORK("backgroundNetwork"),
	HOMOGENEOUS_WEIGHT("homogeneousWeight"),
	TITLE("title"),
	SESSION_ID("sessionId"),
	SET("set"),
	DEGREE("degree"),
	TERMINALS("terminals"),
	ANCHOR("anchors"),
	DIRECTIONALITY("directionality"),
	ALPHA("alpha"),
	LENGTH_PENALTY("lengthPenalty"),
	MARGIN("margin"),
	CURVATURE("curvature"),
	DOMINANCE("dominance"),
	PDNA_WEIGHT("pdnaWeight"),
	GRANULARITY("granularity"),
	SUB_ALGORITHM("subAlgorithm"),
	NODE_CONSTRAINTS("nodeConstraints"),
	EDGE_CONSTRAINTS("edgeConstraints"),
	BG_DEFAULT_CONFIDENCE("bgDefaultConfidence"),
	BG_NODES("bgNodes"),
	BG_EDGES("bgEdges");

	private String paramServerName;

	private AlgorithmParamNames(String paramServerName)
	{
		this.paramServerName = paramServerName;
	}

	public String getParamServerName()
	{
		return paramServerName;
	}
}
