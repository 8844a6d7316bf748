package ai.vertex.node;

import ai.dao.DBConn;

import java.util.List;

public class BaseNode {

	/**
	 * The aliases of the node source tables of a category.
	 */
	public static List<String> getAliases(String category) {
		return DBConn.query("SELECT alias FROM ai_sub_node WHERE category = ? ORDER BY subid", rs -> rs.getString(1), category);
	}
}
