/*
 * Rebuilds and updates dictionary indexes. unindexDictInit reloads the comment entries of one
 * sub-dictionary table. zindexDictInit links each node description of one alias to the dictionary
 * word IDs it contains. updateDictIndex does that linking for a single uid over a given
 * connection. The "All" variants loop over aliases and print each summary line. Debug flags are
 * fixed once, when the class loads.
 */
package ai.index.utils;

import ai.dao.IConn;
import ai.dao.store.DictRepository;
import ai.index.AiGlobalIndex;
import ai.index.AiTextDictionary;
import ai.index.QuickZindex;
import ai.index.subindex.SubDictInfo;
import ai.index.subindex.impl.SubDict;
import ai.index.subindex.impl.SubNode;
import ai.index.unindex.impl.UniDict;
import ai.index.unindex.impl.UniDictEntry;
import ai.index.unindex.impl.UniNode;
import ai.utils.StringUtils;
import ai.vertex.node.BaseNode;
import ai.vertex.node.NodeData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DictIndexUtils {

	/**
	 * Flag n is true when AiGlobalIndex._DEBUG_LEVEL is at least n; for example, a level of 3
	 * turns on flags 1 to 3.
	 */
	private static boolean _DEBUG_1 = false;
	private static boolean _DEBUG_2 = false;
	private static boolean _DEBUG_3 = false;
	private static boolean _DEBUG_4 = false;
	private static boolean _DEBUG_5 = false;

	static {
		if (AiGlobalIndex._DEBUG_LEVEL >= 5)
			_DEBUG_5 = true;
		if (AiGlobalIndex._DEBUG_LEVEL >= 4)
			_DEBUG_4 = true;
		if (AiGlobalIndex._DEBUG_LEVEL >= 3)
			_DEBUG_3 = true;
		if (AiGlobalIndex._DEBUG_LEVEL >= 2)
			_DEBUG_2 = true;
		if (AiGlobalIndex._DEBUG_LEVEL >= 1)
			_DEBUG_1 = true;
	}


	public static void unindexAllDictInit() {
		SubDict subDict = new SubDict();
		List<String> aliases = subDict.getTableAlias();

		for (String alias : aliases) {
			System.out.println(unindexDictInit(alias));
		}

	}

	public static String unindexDictInit(String alias) {
		UniDict uniDict = new UniDict();
		SubDict subDict = new SubDict();
		SubDictInfo subInfo = subDict.getSubDictByAlias(alias);
		int subID = subInfo.getSubid();
		String tableName = subInfo.getTablename();
		// Rows stored for this subID are removed before the entries are re-added from the comment
		// map.
		uniDict.deleteDataByTableID(subID);
		Map<Integer, String> map = subDict.getCommentMap(tableName);
		Integer id;
		int count = 0;
		for (Iterator<Integer> iter = map.keySet().iterator(); iter.hasNext();) {
			id = iter.next();
			// Each map key becomes one entry built with -1, this table's subID and the key. Its
			// comment and the sub-dictionary group are set before it is added.
			UniDictEntry entry = new UniDictEntry(-1, subID, id);
			entry.setComment(map.get(id));
			entry.setType(subInfo.getDictGroup());
			uniDict.addDict(entry);
			count++;
		}
		// count equals the number of map keys, i.e. the number of entries added.
		final String result = new StringBuilder("\"").append(alias).append("\" ").append("ai_unindex_dict")
				.append(" init is done, the total of nodes is ").append(count).toString();
		return result;
	}

	public static void zindexAllDictInit(String category) {
		List<String> aliases = BaseNode.getAliases(category);
		for (String alias : aliases) {
			System.out.println(zindexDictInit(alias));
		}
	}

	public static String zindexDictInit(String alias) {
		SubNode subNode = new SubNode();
		QuickZindex dictIndex = new QuickZindex();
		int subID = subNode.getSubIDByAlias(alias);
		String table = subNode.getTableByAlias(alias);
		List<NodeData> nodeList = new UniNode().getDescByTable(subID, table);
		Map<String, Integer> enMap = new SubDict().getEnglishWordMap();
		Map<String, Integer> zhMap = new SubDict().getChineseWordMap();
		List<Integer> uids = new ArrayList<Integer>();
		for (NodeData node : nodeList)
			uids.add(node.getUID());

		// Index rows for every uid in the list are deleted before any are re-added, including uids
		// that are skipped below.
		dictIndex.deleteByUID(uids);
		int count = 0;
		for (NodeData node : nodeList) {
			String desc = node.getDesc();
			int uid = node.getUID();
			// A uid of -1 or a null description is skipped, which leaves that node with no index
			// rows after the delete above.
			if (uid == -1 || desc == null) {
				continue;
			} else {
				Set<Integer> dids = new HashSet<Integer>();

				Set<String> strSet = StringUtils.splitToWords(desc);
				for (String str : strSet) {
					// English is checked before Chinese, so a word present in both maps takes the
					// English ID.
					if (enMap.containsKey(str)) {
						int did = enMap.get(str);
						dids.add(did);
						if (_DEBUG_4) {
							System.out.println(new StringBuilder(str).append(", ").append(uid).append(", ").append(did)
									.append(", ").append(strSet));
						}
						// count tallies matched words across all nodes, not nodes. splitToWords
						// returns a Set, so a description with three distinct dictionary words
						// adds 3.
						count++;
					} else if (zhMap.containsKey(str)) {
						int did = zhMap.get(str);
						dids.add(did);
						if (_DEBUG_4) {
							System.out.println(new StringBuilder(str).append(", ").append(uid).append(", ").append(did)
									.append(", ").append(strSet));
						}
						count++;
					}
				}
				// Called even when dids is empty, once for each node that passed the check above.
				dictIndex.addDictIndexes(uid, dids);
			}
		}
		final String result = new StringBuilder("\"").append(alias).append("\" ").append("ai_zindex_dict")
				.append(" init is done, the total of records is ").append(count).toString();
		return result;
	}

	/**
	 * Unlike zindexDictInit, existing rows for uid are not deleted here. The lookup goes through a
	 * DictRepository binding of Chinese with English rather than the two SubDict maps, and the
	 * rows are written on the caller's connection.
	 */
	public static void updateDictIndex(int uid, String str, IConn conn) throws SQLException {
		Set<String> words = StringUtils.splitToWords(str);

		DictRepository dictRepo = new DictRepository();
		AiTextDictionary stdDicts = dictRepo.bind("Chinese", new String[] { "English" });
		QuickZindex dictIdx = new QuickZindex();

		Map<String, Integer> results = stdDicts.batchDictIDLookup(words);

		// Only the map's ID values are passed on; the matched words themselves are not.
		dictIdx.addDictIndexes(uid, results.values(), conn);

	}

}
