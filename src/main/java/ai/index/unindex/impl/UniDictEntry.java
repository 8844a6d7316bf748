package ai.index.unindex.impl;

import lombok.Getter;
import lombok.Setter;

/**
 * A word of ai_unindex_dict; an id of -1 marks a word not yet stored.
 */
@Getter
public class UniDictEntry {
	private int id;
	private int tableID;
	private int recordID;
	@Setter
	private String comment;
	@Setter
	private String type;

	public UniDictEntry(int id, int tableID, int recordID) {
		this.id = id;
		this.tableID = tableID;
		this.recordID = recordID;
	}
}
