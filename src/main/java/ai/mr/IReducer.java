package ai.mr;

import java.util.List;
import java.util.Map;

/**
 * Gathers the results of a container's mappers.
 */
public interface IReducer {
	void setParameters(Map<String, Object> parameters);

	Map<String, Object> getParameters();

	/**
	 * Takes the results of all mappers, in the order they were registered.
	 */
	void myReducing(List<?> list);

	/**
	 * Takes the result of one mapper.
	 */
	void myReducing(String mapperName, List<?> list, int priority);

	List<?> getResult();
}
