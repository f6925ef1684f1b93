/*
 * Reads the server's reply line by line, gathering non-blank lines under the latest "#" header.
 * Each group is flushed into a NetworkData when the next header starts or the text ends. Warnings
 * and errors become plain line arrays; nodes and edges become a header array plus one cell array
 * per row.
 */
package anat.client;

import anat.network.NetworkData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's result text: sections "#nodes", "#edges", "#warnings" and "#errors". The
 * first line of the nodes and edges sections is their tab-separated header; a missing section
 * leaves its arrays null.
 */
public class ResponseUtils
{
	public static final String NODES_SECTION = "#nodes";
	public static final String EDGES_SECTION = "#edges";
	public static final String WARNINGS_SECTION = "#warnings";
	public static final String ERRORS_SECTION = "#errors";

	public static NetworkData parseResponse(String content)
	{
		NetworkData networkData = new NetworkData();
		String section = null;
		List<String> lines = new ArrayList<String>();
		for(String line : content.split("\r?\n"))
		{
			if(line.startsWith("#"))
			{
				// Flushes the previous section before starting the new one; lines before the first
				// header belong to a null section and are dropped.
				putSection(networkData, section, lines);
				section = line.trim();
				// putSection has already copied the lines into arrays, so reusing the list does
				// not change data already stored.
				lines.clear();
			}
			else if(!line.trim().isEmpty())
			{
				lines.add(line);
			}
		}
		putSection(networkData, section, lines);
		return networkData;
	}

	private static void putSection(NetworkData networkData, String section, List<String> lines)
	{
		if(section == null)
		{
			return;
		}
		// A section that appears twice overwrites the earlier one's arrays; any "#" header not
		// named here is read and ignored.
		if(section.equals(WARNINGS_SECTION))
		{
			networkData.warnings = lines.toArray(new String[lines.size()]);
		}
		else if(section.equals(ERRORS_SECTION))
		{
			networkData.errors = lines.toArray(new String[lines.size()]);
		}
		else if(!lines.isEmpty() && (section.equals(NODES_SECTION) || section.equals(EDGES_SECTION)))
		{
			// The header split drops trailing empty strings, but rows use limit -1 and keep them,
			// e.g. "a\tb\t" gives the three cells "a", "b", "".
			String[] header = lines.get(0).split("\t");
			// A section holding only its header line yields an empty data array, not null.
			String[][] data = new String[lines.size() - 1][];
			for(int i = 1; i < lines.size(); i++)
			{
				data[i - 1] = lines.get(i).split("\t", -1);
			}
			if(section.equals(NODES_SECTION))
			{
				networkData.nodeHeader = header;
				networkData.nodeData = data;
			}
			else
			{
				networkData.edgeHeader = header;
				networkData.edgeData = data;
			}
		}
	}
}
