/*
 * Applies the hard threshold to pairs, scoring each pair by its right-hand Double.
 */
package ai.calc.select;

import org.apache.commons.lang3.tuple.Pair;

public class PairwiseHardThresholdSelector<T> extends HardThresholdSelector<Pair<T, Double>> {
	public PairwiseHardThresholdSelector(double threshold) {
		super(threshold);
	}

	@Override
	protected double asDouble(Pair<T, Double> t) {
		return t.getRight();
	}
}
