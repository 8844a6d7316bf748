/*
 * Runs DictIndexUtils against the test database, which TestDb.load resets before each test, and
 * reads the tables back with DBConn. Postings in ai_zindex_dict point to ai_unindex_dict rows
 * through did, so the unindex step runs before the zindex step.
 */
package ai.index.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ai.TestDb;
import ai.dao.DBConn;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DictIndexUtilsTest {

	@BeforeEach
	void load() {
		TestDb.load();
	}

	/**
	 * Joins one node's postings to their dictionary rows and returns the words sorted; a node with
	 * no postings gives an empty set.
	 */
	private static Set<String> words(int uid) {
		return new TreeSet<>(DBConn.query("SELECT d.comment FROM ai_zindex_dict z JOIN ai_unindex_dict d ON d.id = z.did"
				+ " WHERE z.uid = ?", rs -> rs.getString(1), uid));
	}

	private static int count(String table) {
		// The table name is concatenated because SQL parameters can bind only values, not
		// identifiers.
		return DBConn.queryOne("SELECT COUNT(*) FROM " + table, rs -> rs.getInt(1));
	}

	@Test
	void unindexDictInitCopiesEveryWordWithItsGroupAndReplacesOnRerun() {
		DictIndexUtils.unindexAllDictInit();
		// This reruns "en" after the full init, and the five rows below show the rerun replaced
		// its three rows rather than adding to them.
		assertEquals("\"en\" ai_unindex_dict init is done, the total of nodes is 3", DictIndexUtils.unindexDictInit("en"));
		List<String> rows = DBConn.query("SELECT CONCAT(table_id, ':', record_id, ':', comment, ':', type) FROM ai_unindex_dict"
				+ " ORDER BY table_id, record_id", rs -> rs.getString(1));
		assertEquals(List.of("1:1:Server:English", "1:2:app:English", "1:3:MySQL:English", "2:1:数据库:Chinese",
				"2:2:服务器:Chinese"), rows);
	}

	@Test
	void zindexDictInitPostsEnglishAndChineseWordsOfEachNode() {
		DictIndexUtils.unindexAllDictInit();
		DictIndexUtils.zindexAllDictInit("infra");
		assertEquals("\"host\" ai_zindex_dict init is done, the total of records is 4", DictIndexUtils.zindexDictInit("host"));
		assertEquals(Set.of("Server"), words(1));
		assertEquals(Set.of("MySQL", "数据库", "服务器"), words(5));
		assertEquals(Set.of("app"), words(7));
		assertEquals(Set.of(), words(2));
		assertEquals(6, count("ai_zindex_dict"));
	}

	@Test
	void updateDictIndexAddsPostingsOnTheCallersConnection() throws Exception {
		DictIndexUtils.unindexAllDictInit();
		try (DBConn conn = new DBConn()) {
			// The text has MYSQL in capitals, yet the expected posting is the dictionary's MySQL;
			// "Backup" and "of" are not in the dictionary and add nothing.
			DictIndexUtils.updateDictIndex(2, "Backup of MYSQL on 服务器", conn);
		}
		assertEquals(Set.of("MySQL", "服务器"), words(2));
	}

	@Test
	void unknownAliasIsRefusedBeforeAnyWrite() {
		DictIndexUtils.unindexAllDictInit();
		DictIndexUtils.zindexAllDictInit("infra");
		assertThrows(IllegalArgumentException.class, () -> DictIndexUtils.unindexDictInit("nope"));
		assertThrows(IllegalArgumentException.class, () -> DictIndexUtils.zindexDictInit("nope"));
		// The counts match those after the two full inits, so the bad alias throws before any row
		// is removed or added.
		assertEquals(5, count("ai_unindex_dict"));
		assertEquals(6, count("ai_zindex_dict"));
	}
}
