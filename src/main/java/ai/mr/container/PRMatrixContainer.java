/*
 * Adds nothing to BaseContainer; its mappers run concurrently on the inherited thread pool.
 */
package ai.mr.container;

public class PRMatrixContainer extends BaseContainer {
}
