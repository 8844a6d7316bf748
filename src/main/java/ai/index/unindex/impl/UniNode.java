package ai.index.unindex.impl;

import ai.dao.DBConn;
import ai.vertex.node.NodeData;

import java.math.BigInteger;
import java.util.List;

/**
 * The nodes of all node source tables, ai_unindex_node.
 */
public class UniNode {

	/**
	 * Every row of a node source table with its uid and aspect bits; a row that ai_unindex_node
	 * does not hold gets uid -1.
	 */
	public List<NodeData> getDescByTable(int subID, String table) {
		return DBConn.query("SELECT n.uid, t.description, n.aspect_joins FROM " + table
				+ " t LEFT JOIN ai_unindex_node n ON n.sub_id = ? AND n.record_id = t.id ORDER BY t.id",
				rs -> new NodeData(rs.getObject(1) == null ? -1 : rs.getInt(1), rs.getString(2),
						new BigInteger(rs.getObject(3) == null ? "0" : rs.getString(3))),
				subID);
	}

	/**
	 * The node's aspect_joins, or null when there is no such node.
	 */
	public String getAidByUid(int uid) {
		return DBConn.queryOne("SELECT aspect_joins FROM ai_unindex_node WHERE uid = ?", rs -> rs.getString(1), uid);
	}

	public int updateAspectId(String aid, int uid) {
		return DBConn.update("UPDATE ai_unindex_node SET aspect_joins = ? WHERE uid = ?", aid, uid);
	}

	public int resetAspectJoined() {
		return DBConn.update("UPDATE ai_unindex_node SET aspect_joins = '0'");
	}
}
