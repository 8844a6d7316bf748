/*
 * Looks up node IDs for a keyword set and merges them into a shared result map passed in by the
 * caller.
 */
package ai.mr.mapper.pr;

import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;
import ai.vertex.BaseVertex;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Get the node IDs that related to keywords.
 */
public class GetKeywordsNidMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		final Map<String, Set<Integer>> nidMap = (Map<String, Set<Integer>>) getParameters().get("RESULT");
		final Set<String> keywordSet = (Set<String>) getParameters().get("KEYWORD");
		// putAll replaces any key already in the map with the newly returned set.
		nidMap.putAll(BaseVertex.getNidByKeywords(keywordSet));
		return null;
	}

}
