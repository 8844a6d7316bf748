package ai.index.subindex;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A dictionary source table registered in ai_sub_dict.
 */
@Getter
@AllArgsConstructor
public class SubDictInfo {
	private final int subid;
	private final String alias;
	private final String tablename;
	private final String dictGroup;
}
