/*
 * Contract for the log filters that LogFilterUtil tries in turn on one file.
 */
package ai.index.log;

import java.util.List;
import java.util.Map;

public interface ILogFilter {
    public static final int MAX_SEARCH_LINE = 50;

    Map<String,List<Long>> filter(final String filename);

}
