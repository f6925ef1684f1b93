package anat.model.alg;

import anat.network.NodeStatus;

/**
 * A protein given to an algorithm and the status its node gets in the result network.
 */
public class AlgorithmSetItem
{
	private String id;
	private NodeStatus status;

	/**
	 * Neither value is checked or copied; a null id or status is stored as given.
	 */
	public AlgorithmSetItem(String id, NodeStatus status)
	{
		this.id = id;
		this.status = status;
	}

	public String getId()
	{
		return id;
	}

	public NodeStatus getStatus()
	{
		return status;
	}
}
