package ai.aspect;

import ai.dao.DBConn;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseAspect {

	/**
	 * The distinct node uids at either end of the lines of an aspect table, in ascending order,
	 * skipping offset of them and taking at most limit; a limit of -1 takes all.
	 */
	public static Set<Integer> getNodesByAspect(String tableName, int offset, int limit) {
		return new LinkedHashSet<>(DBConn.query("SELECT uid_a FROM " + tableName + " UNION SELECT uid_b FROM " + tableName
				+ " ORDER BY 1 LIMIT ? OFFSET ?", rs -> rs.getInt(1), limit == -1 ? Long.MAX_VALUE : limit, offset));
	}
}
