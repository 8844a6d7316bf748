/*
 * Stores a reducer's parameter map by reference; subclasses supply both myReducing forms and
 * getResult.
 */
package ai.mr.reduce;

import ai.mr.IReducer;

import java.util.Map;

public abstract class BaseReducer implements IReducer {
	private Map<String, Object> parameters;

	@Override
	public void setParameters(Map<String, Object> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Map<String, Object> getParameters() {
		return parameters;
	}
}
