/*
 * Holds the parameter map given to a mapper and reports priority 0, so subclasses need only supply
 * myMapping.
 */
package ai.mr.mapper;

import ai.mr.IMapper;

import java.util.Map;

public abstract class BaseMapper implements IMapper {
	private Map<String, Object> parameters;

	@Override
	public void setParameters(Map<String, Object> parameters) {
		// The map is kept by reference, so its writes reach whoever passed it in.
		this.parameters = parameters;
	}

	@Override
	public Map<String, Object> getParameters() {
		return parameters;
	}

	@Override
	public int getPriority() {
		return 0;
	}
}
