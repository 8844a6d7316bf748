/*
 * Checks SubHashUtils on the test database. initSubHashTable numbers the aspects into ai_sub_hash.
 * The join steps store in each node's aspect_joins a bit mask, written as decimal text, with bit n
 * set when the node is in aspect n. The table is rebuilt before each test because the join steps
 * read it.
 */
package ai.index.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ai.TestDb;
import ai.dao.DBConn;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SubHashUtilsTest {

	@BeforeEach
	void load() {
		TestDb.load();
		SubHashUtils.initSubHashTable();
	}

	private static List<String> joins() {
		return DBConn.query("SELECT aspect_joins FROM ai_unindex_node ORDER BY uid", rs -> rs.getString(1));
	}

	@Test
	void initSubHashTableNumbersTheAspectsFromOne() {
		assertEquals(List.of("1:10", "2:20"), DBConn.query("SELECT CONCAT(hash_id, ':', aspect_id) FROM ai_sub_hash ORDER BY hash_id",
				rs -> rs.getString(1)));
	}

	@Test
	void initTableJoinsDataSetsTheBitOfEveryAspectOfANode() {
		// Setting every mask to 8 first shows that the init overwrites old values rather than
		// OR-ing into them.
		TestDb.sql("UPDATE ai_unindex_node SET aspect_joins = '8'");
		SubHashUtils.initTableJoinsData();
		// uid 2 is in both aspects, uid 4 only in the second, uid 5 in none.
		assertEquals(List.of("1", "3", "1", "2", "0", "1", "1"), joins());
	}

	@Test
	void fulfillTableJoinsDataMendsOnlyTheNodesLeftAtZero() {
		SubHashUtils.initTableJoinsData();
		// Only rows at '0' are recomputed; uid 5 also starts at '0' and stays there because it
		// belongs to no aspect.
		TestDb.sql("UPDATE ai_unindex_node SET aspect_joins = '0' WHERE uid IN (2, 6)");
		SubHashUtils.fulfillTableJoinsData();
		assertEquals(List.of("1", "3", "1", "2", "0", "1", "1"), joins());
	}

	@Test
	void getBitPositionListsTheSetBitsFromOne() {
		// 5 is binary 101, so its set bits are at positions 1 and 3, counting the lowest bit as 1.
		assertEquals(List.of(1, 3), SubHashUtils.getBitPosition(BigInteger.valueOf(5)));
		assertEquals(List.of(), SubHashUtils.getBitPosition(BigInteger.ZERO));
	}
}
