package ai.index.subindex.impl;

import ai.dao.DBConn;
import ai.index.subindex.SubDictInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dictionary source tables (ai_sub_dict) and the words read from them (ai_unindex_dict).
 */
public class SubDict {

	public List<String> getTableAlias() {
		return DBConn.query("SELECT alias FROM ai_sub_dict ORDER BY subid", rs -> rs.getString(1));
	}

	public SubDictInfo getSubDictByAlias(String alias) {
		SubDictInfo info = DBConn.queryOne("SELECT subid, alias, tablename, dict_group FROM ai_sub_dict WHERE alias = ?",
				rs -> new SubDictInfo(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4)), alias);
		if (info == null) {
			throw new IllegalArgumentException("No dictionary table has the alias '" + alias + "'");
		}
		return info;
	}

	/**
	 * id to comment of every row of a dictionary source table.
	 */
	public Map<Integer, String> getCommentMap(String tableName) {
		Map<Integer, String> map = new HashMap<>();
		DBConn.query("SELECT id, comment FROM " + tableName, rs -> map.put(rs.getInt(1), rs.getString(2)));
		return map;
	}

	/**
	 * Lower-cased word to dictionary id of the English words.
	 */
	public Map<String, Integer> getEnglishWordMap() {
		return getWordMap("English");
	}

	public Map<String, Integer> getChineseWordMap() {
		return getWordMap("Chinese");
	}

	/**
	 * Word to dictionary id of the words of one group; English words are lower-cased, so that they
	 * match without regard to case.
	 */
	public Map<String, Integer> getWordMap(String group) {
		Map<String, Integer> map = new HashMap<>();
		DBConn.query("SELECT comment, id FROM ai_unindex_dict WHERE type = ?", rs -> map.putIfAbsent(
				"English".equals(group) ? rs.getString(1).toLowerCase() : rs.getString(1), rs.getInt(2)), group);
		return map;
	}
}
