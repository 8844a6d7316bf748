/*
 * Contract for filters that return the elements chosen from an input collection.
 */
package ai.calc.select;

import java.util.Collection;

public interface Selector<T> {
	public Collection<T> select(Collection<? extends T> input);
}
