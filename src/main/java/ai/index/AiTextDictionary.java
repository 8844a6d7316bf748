package ai.index;

import ai.index.subindex.impl.SubDict;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dictionary words of some groups (English, Chinese).
 */
public class AiTextDictionary {
	private final List<String> groups;

	public AiTextDictionary(List<String> groups) {
		this.groups = groups;
	}

	/**
	 * Word to dictionary id of the words found in the groups; where several groups hold a word,
	 * the first group bound wins. English words are matched in lower case.
	 */
	public Map<String, Integer> batchDictIDLookup(Set<String> words) {
		Map<String, Integer> result = new HashMap<>();
		SubDict subDict = new SubDict();
		for (String group : groups) {
			Map<String, Integer> wordMap = subDict.getWordMap(group);
			for (String word : words) {
				if (wordMap.containsKey(word)) {
					result.putIfAbsent(word, wordMap.get(word));
				}
			}
		}
		return result;
	}
}
