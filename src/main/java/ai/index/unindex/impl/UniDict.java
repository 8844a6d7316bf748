package ai.index.unindex.impl;

import ai.dao.DBConn;

/**
 * The dictionary words, ai_unindex_dict.
 */
public class UniDict {

	public int deleteDataByTableID(int tableID) {
		return DBConn.update("DELETE FROM ai_unindex_dict WHERE table_id = ?", tableID);
	}

	/**
	 * Stores the word; a new one (id -1) gets its id from the table.
	 */
	public int addDict(UniDictEntry entry) {
		return DBConn.update("INSERT INTO ai_unindex_dict (id, table_id, record_id, comment, type) VALUES (?, ?, ?, ?, ?)",
				entry.getId() == -1 ? null : entry.getId(), entry.getTableID(), entry.getRecordID(), entry.getComment(),
				entry.getType());
	}
}
