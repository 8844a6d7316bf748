package ai.index.subindex.impl;

import ai.dao.DBConn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The aspect tables registered in ai_sub_aspect. Each row of an aspect table is a line between two
 * node uids (uid_a, uid_b) with a weight at each end (weight_a, weight_b).
 */
public class SubAspect {

	public static Integer[] getAspectIDArray() {
		return DBConn.query("SELECT aspect_id FROM ai_sub_aspect ORDER BY aspect_id", rs -> rs.getInt(1)).toArray(new Integer[0]);
	}

	/**
	 * aspect id to its table name.
	 */
	public Map<Integer, String> getAspectNameMap() {
		Map<Integer, String> map = new LinkedHashMap<>();
		DBConn.query("SELECT aspect_id, tablename FROM ai_sub_aspect ORDER BY aspect_id", rs -> map.put(rs.getInt(1), rs.getString(2)));
		return map;
	}

	/**
	 * The {uid_a, uid_b} ends of every line of every aspect table.
	 */
	public Set<Integer[]> getAllLineEnds() {
		Set<Integer[]> ends = new HashSet<>();
		for (int[] line : getLines("")) {
			ends.add(new Integer[] { line[1], line[2] });
		}
		return ends;
	}

	/**
	 * The weights of every line, keyed "aspectID,uid_a,uid_b", as {weight_a, weight_b}.
	 */
	public Map<String, int[]> getWeightValueMap() {
		Map<String, int[]> map = new HashMap<>();
		for (int[] line : getLines("")) {
			map.put(line[0] + "," + line[1] + "," + line[2], new int[] { line[3], line[4] });
		}
		return map;
	}

	/**
	 * The node and every node that shares a line with it.
	 */
	public Set<Integer> getAssociatedNeighborsById(int uid) {
		Set<Integer> nodes = new HashSet<>();
		nodes.add(uid);
		for (int[] line : getLines(" WHERE uid_a = ? OR uid_b = ?", uid, uid)) {
			nodes.add(line[1]);
			nodes.add(line[2]);
		}
		return nodes;
	}

	/**
	 * {aspect id, uid_a, uid_b, weight_a, weight_b} of the lines of every aspect table that meet
	 * the condition, a WHERE clause or "".
	 */
	private List<int[]> getLines(String condition, Object... params) {
		List<int[]> lines = new ArrayList<>();
		for (Map.Entry<Integer, String> aspect : getAspectNameMap().entrySet()) {
			lines.addAll(DBConn.query("SELECT uid_a, uid_b, weight_a, weight_b FROM " + aspect.getValue() + condition,
					rs -> new int[] { aspect.getKey(), rs.getInt(1), rs.getInt(2), rs.getInt(3), rs.getInt(4) }, params));
		}
		return lines;
	}
}
