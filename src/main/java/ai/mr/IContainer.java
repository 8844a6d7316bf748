package ai.mr;

/**
 * Runs the registered mappers.
 */
public interface IContainer extends AutoCloseable {
	void registerMapper(IMapper mapper);

	/**
	 * Runs every registered mapper and returns when all have finished; a mapper's failure is
	 * thrown on to the caller.
	 */
	void run() throws Exception;

	@Override
	void close() throws Exception;
}
