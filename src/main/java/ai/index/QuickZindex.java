package ai.index;

import ai.dao.DBConn;
import ai.dao.IConn;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

/**
 * The dictionary words that each node's description holds, ai_zindex_dict.
 */
public class QuickZindex {

	@SneakyThrows
	public void deleteByUID(List<Integer> uids) {
		try (DBConn conn = new DBConn(); PreparedStatement ps = conn.prepare("DELETE FROM ai_zindex_dict WHERE uid = ?")) {
			for (int uid : uids) {
				ps.setInt(1, uid);
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}

	@SneakyThrows
	public void addDictIndexes(int uid, Set<Integer> dids) {
		try (DBConn conn = new DBConn()) {
			addDictIndexes(uid, dids, conn);
		}
	}

	/**
	 * Adds the postings on the caller's connection; a posting already held is kept once.
	 */
	public void addDictIndexes(int uid, Collection<Integer> dids, IConn conn) throws SQLException {
		try (PreparedStatement ps = conn.getConnection().prepareStatement("INSERT IGNORE INTO ai_zindex_dict (uid, did) VALUES (?, ?)")) {
			for (int did : dids) {
				ps.setInt(1, uid);
				ps.setInt(2, did);
				ps.addBatch();
			}
			ps.executeBatch();
		}
	}
}
