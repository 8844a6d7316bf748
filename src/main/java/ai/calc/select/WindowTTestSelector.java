/*
 * Finds a cut-off by comparing windows of sorted values with a two-sample t-test, then keeps every
 * element at or above it. The input is sorted by the supplied comparator, and its last windowSize
 * values form the reference window. A window of the same length then slides one place lower each
 * round until its values differ significantly from the reference, and that window's mean becomes
 * the threshold. The significance level is divided by the number of tests done so far. Static
 * debug flags, set once from the global debug level, switch on console tracing.
 */
package ai.calc.select;

import ai.index.AiGlobalIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.inference.TestUtils;

public abstract class WindowTTestSelector<T> implements Selector<T> {
	// Debug code variables
	private static boolean _DEBUG_1;
	private static boolean _DEBUG_2;
	private static boolean _DEBUG_3;
	private static boolean _DEBUG_4;
	private static boolean _DEBUG_5;
	
	/**
	 * Each level turns on its own flag and all lower ones; for example, level 4 enables _DEBUG_1
	 * to _DEBUG_4.
	 */
	static
	{
		_DEBUG_1 = false;
		_DEBUG_2 = false;
		_DEBUG_3 = false;
		_DEBUG_4 = false;
		_DEBUG_5 = false;
		
		if(AiGlobalIndex._DEBUG_LEVEL>=5) 
		{
			_DEBUG_5 = true;
			_DEBUG_4 = true;
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=4) 
		{
			_DEBUG_4 = true;
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=3) 
		{
			_DEBUG_3 = true;
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=2)
		{
			_DEBUG_2 = true;
			_DEBUG_1 = true;
		}
		else if(AiGlobalIndex._DEBUG_LEVEL>=1)
		{
			_DEBUG_1 = true;
		}
	}
	
	private int windowSize;
	private double sigLevel;
	private Comparator<? super T> comparator;
	
	public WindowTTestSelector(int windowSize, double sigLevel, Comparator<? super T> comparator){
		this.windowSize=windowSize;
		this.sigLevel=sigLevel;
		this.comparator = comparator;
	}
	
	@Override
	public Collection<T> select(Collection<? extends T> input) {
		// Fewer than two items cannot be compared, so they come back as given.
		if(input.size()<2){
			return new ArrayList<T>(input);
		}
		
		List<? extends T> inputList = new ArrayList<>(input);
		Collections.sort(inputList, comparator);
		
		// With 10 values and windowSize 3, the reference covers indices 7 to 9; later rounds use 6
		// to 8, 5 to 7, and so on down to 0 to 2.
		int startingPoint = Math.max(inputList.size() - windowSize, 0); 
		int endingPoint = inputList.size();
	
		int testPerformed=1;
		// If no window differs, the threshold stays negative infinity and every element is kept.
		double threshold = Double.NEGATIVE_INFINITY;
		
		// Generate the reference stat
		List<? extends T> referenceWindow = inputList.subList(startingPoint, inputList.size());
		DescriptiveStatistics referenceStat = initStat(referenceWindow); 

		// Slide the window downwards until it differs significantly from the reference window
		while(startingPoint>=0){
			
			// Post-decrement means the first round tests the reference window against itself,
			// which gives no significance; both ends then move down by one, so the window length
			// stays fixed.
			List<? extends T> nextWindow = inputList.subList(startingPoint--, endingPoint--);
			DescriptiveStatistics nextWindowStat = initStat(nextWindow); 
			
			//Significant testing
			double significance = TestUtils.tTest(referenceStat, nextWindowStat);
			if(_DEBUG_4) {
				System.out.println("[DEBUG-4] significance : " + significance + " -- sigLevel : " + sigLevel + " -- testPerformed : " + testPerformed);
			}
			// With sigLevel 0.05 the successive rounds need p below 0.05, 0.025, 0.0167 and so on,
			// which makes later windows harder to accept.
			if(significance < sigLevel/(testPerformed++)) {
				// Use the mean of the differing window as threshold
				threshold = nextWindowStat.getMean();
				if(_DEBUG_4) {
					System.out.println("[DEBUG-4] threshold : " + threshold);
				}
				break;
			}
		}
		
		Set<T> result = new HashSet<>();
		for(T t : inputList){
			if(asDouble(t) >= threshold) {
				result.add(t);
			}
		}
		
		return result;
	}
	
	protected abstract double asDouble(T t);
	
	private DescriptiveStatistics initStat(List<? extends T> list) {
		DescriptiveStatistics referenceStat = new DescriptiveStatistics();
		for(T t:list){
			referenceStat.addValue(asDouble(t));
			if(_DEBUG_5) {
				System.out.println("[DEBUG-5] Element in List : " + asDouble(t));
			}
		}
		
		return referenceStat;
	}

}
