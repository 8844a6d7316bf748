/*
 * Maintains the bitmask that records which aspect hash IDs each node joins. Hash IDs are numbered
 * from 1 in aspect-ID order, and a node's mask gains 2^(bit-1) for each bit mapped to an aspect
 * that lists the node. getBitPosition turns a mask back into those 1-based positions.
 * getNodeMapByAspect reads the current masks as BigIntegers, and the two table-filling methods add
 * bits to them and write the decimal string back through UniNode.
 */
package ai.index.utils;

import ai.aspect.BaseAspect;
import ai.index.AiGlobalIndex;
import ai.index.subindex.impl.SubAspect;
import ai.index.subindex.impl.SubHash;
import ai.index.unindex.impl.UniNode;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubHashUtils {

	private static boolean _DEBUG_1 = false; // debug level 1
	private static boolean _DEBUG_2 = false; // debug level 2
	private static boolean _DEBUG_3 = false; // debug level 3
	private static boolean _DEBUG_4 = false; // debug level 4
	private static boolean _DEBUG_5 = false; // debug level 5
	
	static {
		// Each flag is set when the global level is at least its number, so level 3 turns on
		// levels 1 to 3.
		if(AiGlobalIndex._DEBUG_LEVEL >= 5) {
			_DEBUG_5 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 4) {
			_DEBUG_4 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 3) {
			_DEBUG_3 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 2) {
			_DEBUG_2 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 1) {
			_DEBUG_1 = true;
		}
		
	}
	
	/**
	 * init table unique_id - hash_id
	 */
	public static void initSubHashTable() {
		SubHash subHash = new SubHash();
		subHash.createTable();
		Integer[] aspectIDs = SubAspect.getAspectIDArray();
		for(int i = 0;i < aspectIDs.length;i++) {
			// The first aspect ID in the array gets hash ID 1, the second 2, and so on.
			subHash.add(i + 1, aspectIDs[i]); // hash ID from 1 - infinite
		}
	}
	
	public static Map<Integer, BigInteger> getNodeMapByAspect(final String tableName) {
		UniNode uniNode = new UniNode();
		Set<Integer> nodes = BaseAspect.getNodesByAspect(tableName, 0, -1);
		Map<Integer, BigInteger> map = new HashMap<>();
		for(Integer nodeID : nodes) {
			String aspectID = uniNode.getAidByUid(nodeID);
			// Nodes with no stored value are reported and left out of the returned map; a stored
			// value must be a decimal integer string or the BigInteger constructor throws.
			if(aspectID == null) {
				System.out.println(
						new StringBuilder("[ERROR] ai_unindex_node table dose not contain '")
							.append(tableName)
							.append(", ")
							.append(nodeID)
							.append("'")
							.toString()
						);
				continue;
			}
			BigInteger aspectJoins = new BigInteger(aspectID);
			map.put(nodeID, aspectJoins);
		}
		return map;
	}
	
	/**
	 * fulfill table ai_unindex_node aspect_joins columns with tag.
	 */
	public static void fulfillTableJoinsData() {
		SubHash subHash = new SubHash();
		Map<Integer, Set<Integer>> hashIDMap = subHash.getHashIDMap();
		final SubAspect subAspect = new SubAspect();
		final Map<Integer, String> aspectNameMap = subAspect.getAspectNameMap();
		UniNode uniNode = new UniNode();
		// Filled across all aspects before any update, so a node read as zero here is updated in
		// the second pass under every aspect that lists it.
		Set<Integer> nodeSetWrongAspect = new HashSet<>();
		// query table and nodes that contain 0 hash_id
		for(int aspectID : hashIDMap.keySet()) {
			String tableName = aspectNameMap.get(aspectID);
			if(_DEBUG_1) {
				System.out.println(
						new StringBuilder("[DEBUG-1] ")
							.append(tableName)
							.append(" get sub_aspect_table_joins column.")
							.toString()
						);
			}
			Map<Integer, BigInteger> nodeMap = getNodeMapByAspect(tableName);
			for(int nodeID : nodeMap.keySet()) {
				if(nodeMap.get(nodeID).equals(BigInteger.ZERO)) {
					nodeSetWrongAspect.add(nodeID);
				}
			}
		}
		// fix 0 columns
		for(int aspectID : hashIDMap.keySet()) {
			String tableName = aspectNameMap.get(aspectID);
			if(_DEBUG_1) {
				System.out.println(
						new StringBuilder("[DEBUG-1] ")
							.append(tableName)
							.append(" add sub_aspect_table_joins column.")
							.toString()
						);
			}
			// Masks are re-read for each aspect rather than reused from the first pass, and only
			// nodes marked zero there are updated.
			Map<Integer, BigInteger> nodeMap = getNodeMapByAspect(tableName);
			Set<Integer> set = hashIDMap.get(aspectID);
			for(int nodeID : nodeMap.keySet()) {
				if(!nodeSetWrongAspect.contains(nodeID)) {
					continue;
				}
				BigInteger hashID = nodeMap.get(nodeID);
				for(int bit : set) {
					// For a bit set {1, 3} this adds 1 + 4, turning a mask of 0 into 5.
					hashID = hashID.add(BigInteger.TWO.pow(bit - 1));
				}
				uniNode.updateAspectId(hashID.toString(), nodeID);
			}
		}
	}
	
	/** 
	 * init table ai_unindex_node aspect_joins columns.
	 */
	public static void initTableJoinsData() {
		SubHash subHash = new SubHash();
		Map<Integer, Set<Integer>> hashIDMap = subHash.getHashIDMap();
		final SubAspect subAspect = new SubAspect();
		final Map<Integer, String> aspectNameMap = subAspect.getAspectNameMap();
		UniNode uniNode = new UniNode();
		// Runs before any update; then every node listed under each aspect, not only zero ones,
		// gets that aspect's bits added.
		uniNode.resetAspectJoined();
		for(int aspectID : hashIDMap.keySet()) {
			String tableName = aspectNameMap.get(aspectID);
			if(_DEBUG_1) {
				System.out.println(
						new StringBuilder("[DEBUG-1] ")
							.append(tableName)
							.append(" init sub_aspect_table_joins column.")
							.toString()
						);
			}
			Map<Integer, BigInteger> nodeMap = getNodeMapByAspect(tableName);
			Set<Integer> set = hashIDMap.get(aspectID);
			for(int nodeID : nodeMap.keySet()) {
				BigInteger hashID = nodeMap.get(nodeID);
				for(int bit : set) {
					hashID = hashID.add(BigInteger.TWO.pow(bit - 1));
				}
				uniNode.updateAspectId(hashID.toString(), nodeID);
			}
		}
	}
	
	/**
	 * Returns the 1-based positions of set bits from lowest to highest, the inverse of adding
	 * 2^(bit-1): 5 (binary 101) gives [1, 3], and zero gives an empty list.
	 */
	public static List<Integer> getBitPosition(BigInteger num){
		List<Integer> positions = new ArrayList<Integer>();
		int index = 1;
		while(!num.equals(BigInteger.ZERO)) {
			if(num.and(BigInteger.ONE).equals(BigInteger.ONE)) {
				positions.add(index);
			}
			index++;
			num = num.shiftRight(1);
		}
		return positions;
	}
	
	
	
}
