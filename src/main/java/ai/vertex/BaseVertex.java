package ai.vertex;

import ai.dao.DBConn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BaseVertex {

	/**
	 * Each keyword to the uids of the nodes indexed under that dictionary word; a keyword that no
	 * node holds gets an empty set.
	 */
	public static Map<String, Set<Integer>> getNidByKeywords(Set<String> keywords) {
		Map<String, Set<Integer>> map = new HashMap<>();
		for (String keyword : keywords) {
			map.put(keyword, new HashSet<>(DBConn.query("SELECT z.uid FROM ai_zindex_dict z JOIN ai_unindex_dict d ON d.id = z.did"
					+ " WHERE d.comment = ?", rs -> rs.getInt(1), keyword)));
		}
		return map;
	}

	/**
	 * The name of the node source table that holds the node.
	 */
	public static String getSubNodeTable(int uid) {
		return DBConn.queryOne("SELECT s.tablename FROM ai_unindex_node n JOIN ai_sub_node s ON s.subid = n.sub_id WHERE n.uid = ?",
				rs -> rs.getString(1), uid);
	}

	public static String getNodeDesc(int uid) {
		return DBConn.queryOne("SELECT t.description FROM " + getSubNodeTable(uid)
				+ " t JOIN ai_unindex_node n ON n.record_id = t.id WHERE n.uid = ?", rs -> rs.getString(1), uid);
	}
}
