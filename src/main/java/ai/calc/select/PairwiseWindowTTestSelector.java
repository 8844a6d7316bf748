package ai.calc.select;

import java.util.Comparator;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Uses WindowTTestSelector to derive the point of ('T pair' + 'Double value') with significant higher value related 
 * to rest of the set.
 */
public class PairwiseWindowTTestSelector<T> extends WindowTTestSelector<Pair<T, Double>> {
	public PairwiseWindowTTestSelector(int windowSize, double sigLevel) {
		super(windowSize, sigLevel, new NaturalDoubleOrderComparator<T>());
	}

	/**
	 * Sorts pairs ascending by their Double, so the largest values end up at the tail, where
	 * WindowTTestSelector takes its reference window.
	 */
	private static class NaturalDoubleOrderComparator<T> implements Comparator<Pair<? extends T, Double>> {
		@Override
		public int compare(Pair<? extends T, Double> o1, Pair<? extends T, Double> o2) {
			return Double.compare(o1.getRight(), o2.getRight());
		}
	}	
	
	@Override
	protected double asDouble(Pair<T, Double> t) {
		return t.getRight();
	}
}
