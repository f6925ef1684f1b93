package anat.network;

import anat.model.BGnetworkEntity;
import anat.model.NetworkConfigurationInfo;
import anat.model.XrefData;
import anat.parsers.ImportHelper;
import anat.view.BGNodesTableAction;
import anat.view.BackgroundDefinitionDialog;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static caches keyed first by base network name: the background network definitions, and the xref
 * data kept for each background network.
 */
public class BGNetworkContext
{
	/**
	 * Key for xref data with no background name, so it can share the map with named entries.
	 */
	private static final String EMPTY_BACKGROUND_ENTRY = "@@@EMPTY_BACKGROUND_ENTRY@@@";

	/**
	 * Map of maps. Outer map: base network name is key. Inner map: background network name to its entity.
	 */
	private static HashMap<String, HashMap<String, BGnetworkEntity>> bgNetworksMap = new HashMap<String, HashMap<String, BGnetworkEntity>>();

	/**
	 * Map of Maps. Outer map: BaseNetwork name is Key. Inner map: Background network name is Key.
	 */
	private static Map<String, Map<String, XrefData>> bgXrefMap = new HashMap<String, Map<String, XrefData>>();

	/**
	 * @param baseNet name of the base network
	 * @param bgnName name of the background network
	 * @return the stored definition of the background network with that name.
	 */
	public static BGnetworkEntity getBgNetwork(String baseNet, String bgnName)
	{
		// baseNet must already have an entry, such as one created by getBgNetworksForBaseNetwork.
		// Otherwise get is called on null.
		return bgNetworksMap.get(baseNet).get(bgnName);
	}
	
	/**
	 * @param baseNetworkFileName name of the base network whose background network names
	 * are looked up
	 * @return the names of the background networks prepared for this base network.
	 */
	public static List<String> getBGNetworksNames(String baseNetworkFileName)
	{
		// Always a new list, empty for an unknown base network. Order follows the HashMap.
		List<String> bgNetworkNames = new ArrayList<String>();

		if(bgNetworksMap.get(baseNetworkFileName) != null)
		{
			HashMap<String, BGnetworkEntity> bgSpeciesNetworkMap = bgNetworksMap.get(baseNetworkFileName);
			for(String bgNetworkName : bgSpeciesNetworkMap.keySet())
			{
				bgNetworkNames.add(bgNetworkName);
			}
		}
		return bgNetworkNames;
	}

	/**
	 * Checks whether the background network map of the given base network
	 * (bgSpeciesNetworkMap) already holds a background network with the same name (name).
	 *
	 * @param name the network name
	 * @return true if a network with that name exists,
	 * false otherwise.
	 */
	public static boolean existsBGNetwork(String name, String baseNetworkFileName)
	{
		List<String> bgNetworkNames = BGNetworkContext.getBGNetworksNames(baseNetworkFileName);
		if(bgNetworkNames.indexOf(name) != -1)
		{
			return true;
		}

		return false;
	}

	/**
	 * On a miss, the default xref for the base network is loaded and cached under the background
	 * name, so later calls return the same object.
	 */
	public synchronized static XrefData getXrefForBackgroundNetwork(String baseNetworkFileName, String bgnName) {
		Map<String, XrefData> map = bgXrefMap.get(baseNetworkFileName); // get index for base network

		if(map == null) { // base network index not yet initialized, then create index for base network
			map = new HashMap<String, XrefData>();
			bgXrefMap.put(baseNetworkFileName, map);
		}

		// Null and whitespace-only names share one entry.
		if(bgnName == null || bgnName.trim().isEmpty()) {
			bgnName = EMPTY_BACKGROUND_ENTRY;
		}

		XrefData xrefData = map.get(bgnName); // try to read bgn data from index

		if(xrefData == null) {
			xrefData = loadDefaultXrefData(baseNetworkFileName);
            map.put(bgnName, xrefData);
		}

		return xrefData;
	}

	public synchronized static void saveXrefForBackgroundNetwork(String baseNetworkFileName, String bgnName, XrefData xrefData) {
		Map<String, XrefData> map = bgXrefMap.get(baseNetworkFileName); // get index for base network

		if(map == null) { // base network index not yet initialized, then create index for base network
			map = new HashMap<String, XrefData>();
			bgXrefMap.put(baseNetworkFileName, map);
		}

		// Null and whitespace-only names share one entry, as in getXrefForBackgroundNetwork.
		if(bgnName != null && !bgnName.trim().isEmpty()) {
			map.put(bgnName, xrefData); // put xref data to index
		} else {
			map.put(EMPTY_BACKGROUND_ENTRY, xrefData);
		}
	}

	/**
	 * Starts from the base network's xref file and adds the ADD-operation nodes plus every edge
	 * endpoint not yet named. The result is then cached.
	 */
	public static XrefData computeNewXrefWithBackGround(String baseNetworkName, BGnetworkEntity bgNetworkEntity) {
		XrefData xrefData = null;

		NetworkConfigurationInfo networkInfo = null;

		try {
			networkInfo = BackgroundDefinitionDialog.findNetworkInfo(baseNetworkName);

			xrefData = ImportHelper.readXrefFromFile(networkInfo.getSpeciesXrefFileName(), baseNetworkName);
		} catch(FileNotFoundException ex) {
			// A missing file becomes an unchecked exception, and the cause is not attached.
			throw new RuntimeException("Unable to load xref data for " + baseNetworkName);
		}

		List<BGnetworkEntity.NodeData> nodesData = bgNetworkEntity.getNodesData();

		for(BGnetworkEntity.NodeData nodeData : nodesData) {
			// valueOf throws if the stored operation is not a BGNodesTableAction name.
			BGNodesTableAction action = BGNodesTableAction.valueOf(nodeData.getOperation());
			if(BGNodesTableAction.ADD == action){
				xrefData.addName(nodeData.getNodeId());
			}
		}

		for(BGnetworkEntity.EdgeData edge : bgNetworkEntity.getEdgesData()) {
			//-adding new node names to xref data if any one of adjucent nodes does not exist
			String sourceId = edge.getFromNodeId();

			if( !xrefData.existsName(sourceId) ) {
				xrefData.addName(sourceId);
			}

			String targetId = edge.getToNodeId();

			if( !xrefData.existsName(targetId) ) {
				xrefData.addName(targetId);
			}
		}

		//-saving XrefData for future usage
		saveXrefForBackgroundNetwork(networkInfo.getNetworkFileName(), bgNetworkEntity.getNetworkName(), xrefData);

		return xrefData;
	}

	private static XrefData loadDefaultXrefData(String baseNetworkFileName) throws RuntimeException {
		NetworkConfigurationInfo networkInfo = null;

		try {
			networkInfo = BackgroundDefinitionDialog.findNetworkInfo(baseNetworkFileName);

			return ImportHelper.readXrefFromFile(networkInfo.getSpeciesXrefFileName(), baseNetworkFileName);
		} catch(FileNotFoundException ex) {
			throw new RuntimeException("Unable to load xref data for " + baseNetworkFileName);
		}
	}

	/**
	 * @return the map of background networks attached to the base network, Map<String, BGnetworkEntity>.
	 */
	public static HashMap<String, BGnetworkEntity> getBgNetworksForBaseNetwork(String baseNetworkName)
	{
		// On first use an empty map is created and registered, so entries added to the returned
		// map stay in the cache.
		HashMap<String, BGnetworkEntity> backGroundNetworks = bgNetworksMap.get(baseNetworkName);
		if(backGroundNetworks == null)
		{
			backGroundNetworks = new HashMap<String, BGnetworkEntity>();
			bgNetworksMap.put(baseNetworkName, backGroundNetworks);
		}
		return backGroundNetworks;
	}
}
