package ai.mr.container;

import ai.mr.IContainer;
import ai.mr.IMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

/**
 * Runs the myMapping() of every registered mapper concurrently on a thread pool of its own.
 */
public abstract class BaseContainer implements IContainer {
	private static final int THREADS = Runtime.getRuntime().availableProcessors();

	private final List<IMapper> mappers = new ArrayList<>();

	@Override
	public void registerMapper(IMapper mapper) {
		mappers.add(mapper);
	}

	@Override
	public void run() {
		execute();
	}

	/**
	 * Returns the mappers' results in the order they were registered. The first failure found is
	 * thrown as the mapper threw it, and the mappers still running are cancelled.
	 */
	@SneakyThrows
	protected List<List<?>> execute() {
		ExecutorService pool = Executors.newFixedThreadPool(THREADS);
		try {
			List<Future<List<?>>> futures = new ArrayList<>();
			for (IMapper mapper : mappers) {
				futures.add(pool.submit(mapper::myMapping));
			}
			List<List<?>> results = new ArrayList<>();
			for (Future<List<?>> future : futures) {
				try {
					results.add(future.get());
				} catch (ExecutionException e) {
					throw e.getCause();
				}
			}
			return results;
		} finally {
			pool.shutdownNow();
		}
	}

	/**
	 * Forgets the registered mappers; may be called more than once.
	 */
	@Override
	public void close() {
		mappers.clear();
	}
}
