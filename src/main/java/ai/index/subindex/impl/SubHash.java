package ai.index.subindex.impl;

import ai.dao.DBConn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The hash ids given to the aspects, ai_sub_hash: hash id n stands for bit 2^(n-1) of a node's
 * aspect_joins.
 */
public class SubHash {

	/**
	 * Makes the table anew, empty.
	 */
	public void createTable() {
		DBConn.update("DROP TABLE IF EXISTS ai_sub_hash");
		DBConn.update("CREATE TABLE ai_sub_hash (hash_id INT PRIMARY KEY, aspect_id INT NOT NULL)");
	}

	public int add(int hashID, int aspectID) {
		return DBConn.update("INSERT INTO ai_sub_hash (hash_id, aspect_id) VALUES (?, ?)", hashID, aspectID);
	}

	/**
	 * aspect id to its hash ids.
	 */
	public Map<Integer, Set<Integer>> getHashIDMap() {
		Map<Integer, Set<Integer>> map = new HashMap<>();
		getSubIDMap().forEach((hashID, aspectID) -> map.computeIfAbsent(aspectID, k -> new HashSet<>()).add(hashID));
		return map;
	}

	/**
	 * hash id to its aspect id.
	 */
	public Map<Integer, Integer> getSubIDMap() {
		Map<Integer, Integer> map = new HashMap<>();
		DBConn.query("SELECT hash_id, aspect_id FROM ai_sub_hash", rs -> map.put(rs.getInt(1), rs.getInt(2)));
		return map;
	}
}
