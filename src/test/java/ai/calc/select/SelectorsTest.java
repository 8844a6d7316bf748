/*
 * Checks three selectors over (label, value) pairs and a chain of them: a fixed threshold, a bound
 * of the mean plus a factor times the standard deviation, and a sliding-window t-test cut. pairs()
 * builds the inputs. Most results go through values(), so order and labels are checked only for
 * the hard threshold.
 */
package ai.calc.select;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;

class SelectorsTest {

	/**
	 * Varargs widen ints to double, so pairs(1) labels its value "v1.0", matching the label format
	 * used in the expected pairs.
	 */
	private static List<Pair<String, Double>> pairs(double... values) {
		List<Pair<String, Double>> pairs = new ArrayList<>();
		for (double value : values) {
			pairs.add(Pair.of("v" + value, value));
		}
		return pairs;
	}

	/**
	 * The TreeSet drops order, labels and repeats, so a result holding 1.0 twice would still equal
	 * Set.of(1.0).
	 */
	private static Set<Double> values(Collection<Pair<String, Double>> pairs) {
		Set<Double> values = new TreeSet<>();
		pairs.forEach(p -> values.add(p.getRight()));
		return values;
	}

	@Test
	void hardThresholdKeepsValuesAboveIt() {
		// Comparing lists checks order as well, so 3.0 must come before 2.5; 2.0 itself is
		// dropped, so the kept values must be strictly above the threshold.
		assertEquals(List.of(Pair.of("v3.0", 3.0), Pair.of("v2.5", 2.5)),
				new PairwiseHardThresholdSelector<String>(2.0).select(pairs(1.0, 3.0, 2.0, 2.5)));
	}

	@Test
	void studentizedTResidualKeepsValuesFarAboveTheMean() {
		// mean 2.8, standard deviation 4.02: the bound is 6.82
		assertEquals(Set.of(10.0), values(new PairwiseStudentizedTResidSelector<String>(1.0).select(pairs(1, 1, 1, 1, 10))));
		// A single value has no spread, yet the selector is expected to keep it rather than return
		// nothing.
		assertEquals(Set.of(1.0), values(new PairwiseStudentizedTResidSelector<String>(1.0).select(pairs(1))));
	}

	@Test
	void windowTTestKeepsValuesFromTheFirstWindowThatDiffers() {
		// Sorted: 0.9 1 1.02 1.05 1.1 10 10.2; the window [1.05, 1.1] is the first to differ from
		// [10, 10.2], so 1.075 is the threshold.
		assertEquals(Set.of(1.1, 10.0, 10.2),
				values(new PairwiseWindowTTestSelector<String>(2, 0.05).select(pairs(1, 10.2, 0.9, 1.05, 10, 1.1, 1.02))));
	}

	@Test
	void chainFeedsEachSelectorWhatThePreviousKept() {
		SelectorChain<Pair<String, Double>> chain = new SelectorChain<>();
		chain.addSelector(new PairwiseHardThresholdSelector<String>(1.5));
		chain.addSelector(new PairwiseStudentizedTResidSelector<String>(0.2));
		// 2, 3 and 9 pass the first: mean 4.67, standard deviation 3.79, bound 5.42. On the whole
		// input the bound would be 2.16, keeping 3 too.
		assertEquals(Set.of(9.0), values(chain.select(pairs(0, 0, 0, 0, 0, 0, 2, 3, 9))));
	}
}
