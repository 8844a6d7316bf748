/*
 * Keeps, in input order, each element whose value from asDouble is strictly above a fixed
 * threshold.
 */
package ai.calc.select;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class HardThresholdSelector<T> implements Selector<T> {
private double threshold;
	
	public HardThresholdSelector(double threshold) {
		this.threshold = threshold;
	}
	@Override
	public Collection<T> select(Collection<? extends T> input) {
		List<T> result = new ArrayList<>();
		for(T t : input){
			// Equal values are dropped, so with threshold 0.5 a value of 0.5 is rejected.
			if(asDouble(t) > threshold)
				result.add(t);
		}
		return result;
	}
	
	protected abstract double asDouble(T t);
}
