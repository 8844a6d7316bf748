package ai.mr.container;

import ai.mr.IMapper;
import ai.mr.IReducer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.ujmp.core.Matrix;

/**
 * Creates its mappers and its reducer from their class names, runs the mappers concurrently and
 * hands their results to the reducer.
 */
public class PRCalcContainer extends BaseContainer {
	private final List<String> mapperNames = new ArrayList<>();
	private final List<Integer> priorities = new ArrayList<>();
	private IReducer reducer;

	@SneakyThrows
	public void registerMapper(String mapperClassName, int priority, Map<String, Object> parameters) {
		IMapper mapper = (IMapper) Class.forName(mapperClassName).getDeclaredConstructor().newInstance();
		mapper.setParameters(parameters);
		registerMapper(mapper);
		mapperNames.add(mapperClassName);
		priorities.add(priority);
	}

	@SneakyThrows
	public void registerReducer(String reducerClassName, int priority, Map<String, Object> parameters) {
		reducer = (IReducer) Class.forName(reducerClassName).getDeclaredConstructor().newInstance();
		reducer.setParameters(parameters);
	}

	public PRCalcContainer init() {
		return this;
	}

	/**
	 * Hands each mapper's result to the reducer, then the list of all results, and returns the
	 * reducer's result.
	 */
	@SuppressWarnings("unchecked")
	public List<Matrix> running() {
		List<List<?>> results = execute();
		for (int i = 0; i < results.size(); i++) {
			reducer.myReducing(mapperNames.get(i), results.get(i), priorities.get(i));
		}
		reducer.myReducing(results);
		return (List<Matrix>) reducer.getResult();
	}

	@Override
	public void close() {
		super.close();
		mapperNames.clear();
		priorities.clear();
	}
}
