package ai.mr;

import java.util.List;
import java.util.Map;

/**
 * One piece of work that a container runs; its inputs and outputs travel in its parameters.
 */
public interface IMapper {
	void setParameters(Map<String, Object> parameters);

	Map<String, Object> getParameters();

	List<?> myMapping();

	int getPriority();
}
