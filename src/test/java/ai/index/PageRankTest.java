package ai.index;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ai.TestDb;
import ai.index.unindex.impl.UniNode;
import ai.index.utils.DictIndexUtils;
import ai.index.utils.SubHashUtils;
import ai.utils.XmlUtil;
import ai.vertex.node.NodeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ujmp.core.Matrix;

/**
 * The heavier weights lead from "web server" [1] to "billing app" [6] and on to "backup host" [2],
 * which also links to "spare host" [4]; "crm app" [7] and "mail host" [3] get little.
 */
class PageRankTest {
	private static List<NodeData> nodes;

	@BeforeAll
	static void index() {
		TestDb.load();
		DictIndexUtils.unindexAllDictInit();
		DictIndexUtils.zindexAllDictInit("infra");
		SubHashUtils.initSubHashTable();
		SubHashUtils.initTableJoinsData();
		UniNode uniNode = new UniNode();
		nodes = new ArrayList<>(uniNode.getDescByTable(1, "node_host"));
		nodes.addAll(uniNode.getDescByTable(2, "node_app"));
	}

	@Test
	void pageRankMRRanksFirstTheClusterTheWeightsLeadTo() {
		String xml = new PageRankMR(new String[] { "server", "app" }, nodes).getSmaResultXml();
		Map<String, Map<String, String>> results = XmlUtil.xml2Map(xml);
		// {6, 2, 4} first, then {1, 6, 2}
		assertEquals("billing app", results.get("result0").get("app"));
		assertTrue(Set.of("backup host", "spare host").contains(results.get("result0").get("host")), xml);
		assertEquals("billing app", results.get("result1").get("app"));
		assertTrue(Set.of("backup host", "web server").contains(results.get("result1").get("host")), xml);
	}

	@Test
	void pageRankCalcScoresEachLinkedNodeForEachKeyword() {
		// Columns: hosts 1, 2, 3, 4 and apps 6, 7; host 5 has no line and is left out.
		Matrix K = new PageRank(new String[] { "server", "app" }, nodes).calc();
		assertEquals(2, K.getRowCount());
		assertEquals(6, K.getColumnCount());
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 6; j++) {
				assertTrue(j == 1 || K.getAsDouble(i, j) < K.getAsDouble(i, 1), "row " + i + ": " + K);
			}
			assertTrue(K.getAsDouble(i, 4) > K.getAsDouble(i, 5), K.toString());
		}
	}
}
