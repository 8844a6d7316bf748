/*
 * Reads one column of the ai_sub_node row that has a given alias; the subid and tablename getters
 * both go through that lookup.
 */
package ai.index.subindex.impl;

import ai.dao.DBConn;

/**
 * The node source tables registered in ai_sub_node.
 */
public class SubNode {

	public int getSubIDByAlias(String alias) {
		return (int) getByAlias("subid", alias);
	}

	public String getTableByAlias(String alias) {
		return (String) getByAlias("tablename", alias);
	}

	private Object getByAlias(String column, String alias) {
		Object value = DBConn.queryOne("SELECT " + column + " FROM ai_sub_node WHERE alias = ?", rs -> rs.getObject(1), alias);
		// A matching row whose column is NULL also arrives here as null and is reported the same
		// way.
		if (value == null) {
			throw new IllegalArgumentException("No node table has the alias '" + alias + "'");
		}
		return value;
	}
}
