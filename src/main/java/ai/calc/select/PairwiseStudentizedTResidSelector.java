/*
 * Applies the studentized residual selection to pairs, using each pair's right-hand Double as its
 * value.
 */
package ai.calc.select;

import org.apache.commons.lang3.tuple.Pair;

public class PairwiseStudentizedTResidSelector<T> extends StudentizedTResidualSelector<Pair<T, Double>> {
	public PairwiseStudentizedTResidSelector(double threshold) {
		super(threshold);
	}

	@Override
	protected double asDouble(Pair<T, Double> t) {
		return t.getRight();
	}
}
