package ai.dao.store;

import ai.index.AiTextDictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DictRepository {

	/**
	 * The dictionary of a group and more groups, looked up in that order.
	 */
	public AiTextDictionary bind(String group, String[] moreGroups) {
		List<String> groups = new ArrayList<>();
		groups.add(group);
		groups.addAll(Arrays.asList(moreGroups));
		return new AiTextDictionary(groups);
	}
}
