/*
 * Keeps elements whose value lies at least threshold standard deviations above the mean of the
 * whole input. select first builds descriptive statistics over every value, then filter dispatches
 * on the static _APPROACH_FILTER setting. It either runs a plain loop over the input or hands one
 * CalculateTScoreMapper per candidate to a MapReduce container, and those mappers share a single
 * result set. Results come back as a set, so input order is not kept and equal elements collapse
 * into one.
 */
package ai.calc.select;

import ai.index.AiGlobalIndex;
import ai.mr.IContainer;
import ai.mr.IMapper;
import ai.mr.mapper.pr.CalculateTScoreMapper;
import ai.mr.mapper.pr.StatContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import lombok.SneakyThrows;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public abstract class StudentizedTResidualSelector<T> implements Selector<T> {
	private double threshold;
	
	// Approach to filter the results: plain list or MapReduce container
	private static int _APPROACH_FILTER = AiGlobalIndex.FILTER_BY_DEFAULT;
	
	public StudentizedTResidualSelector(double threshold) {
		this.threshold = threshold;
	}

	@Override
	public Collection<T> select(Collection<? extends T> input) {
		//Generates full statistic description
		DescriptiveStatistics fullStat = generateFullStat(input);
		// With fewer than two values there is no sample spread to measure against, so the input
		// comes back unchanged as a list.
		if(fullStat.getN()<2) { 
			return new ArrayList<T>(input);
		}
		
		//Filter input using t-score
		return filter(input, fullStat);
	}
	
	protected abstract double asDouble(T t);

	private DescriptiveStatistics generateFullStat(Collection<? extends T> input){
		DescriptiveStatistics result = new DescriptiveStatistics();
		for(T t : input) {
			result.addValue(asDouble(t));
		}
		return result;
	}
	
	/**
	 * Filter the value by higher value based on the t score
	 */
	private Set<T> filter(Collection<? extends T> input, DescriptiveStatistics stat){
		// Generate the result set
		Set<T> result = null;
		
		// Only the two approaches produce a set. _APPROACH_FILTER is fixed at the default, the list
		// path.
		switch(_APPROACH_FILTER) {
			case AiGlobalIndex.FILTER_BY_LIST:
				result = filterByList( input, stat);
				break;
			case AiGlobalIndex.FILTER_BY_MR:
				result = filterByMR( input, stat);
				break;
			// If the setting matches neither case, result stays null and select returns null.
			default:
				break;
		}
		
		return result;
	}
	
	private Set<T> filterByList(Collection<? extends T> input, DescriptiveStatistics stat) {
		Double mean = stat.getMean();
		// Example: values 1, 2, 3, 4 and 10 have mean 4 and sample standard deviation about 3.54;
		// with threshold 1 the bound is about 7.54, so only 10 is kept, and a value exactly on the
		// bound would also be kept.
		Double bound = mean + threshold * stat.getStandardDeviation();
		
		Set<T> result = new HashSet<>();
		for(T t : input){
			if(asDouble(t) >= bound) {
				result.add(t);
			}
		}
		return result;
	}
	
	/**
	 * Lets checked exceptions from the container, including those thrown while closing it,
	 * propagate without being declared.
	 */
	@SneakyThrows
	private Set<T> filterByMR(Collection<? extends T> input, DescriptiveStatistics stat){
		Double mean = stat.getMean();
		
		try (IContainer container = new StatContainer()) {
			// A concurrent set is used because the same set object is handed to every mapper as
			// RESULT.
			Set<T> result = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());
			for(T t : input) {
				
				Double value = asDouble(t); 
				// With a non-negative threshold only values strictly above the mean get a mapper;
				// a negative threshold sends every item.
				if(threshold<0 || value>mean){
					// create mapper with context info
					IMapper mapper = new CalculateTScoreMapper();
					Map<String, Object> param = new HashMap<String, Object>();
					
					param.put("DESCRIPTION", stat);
					param.put("ITEM", t);
					param.put("VALUE", asDouble(t));
					param.put("THRESHOLD", threshold);
					param.put("RESULT", result);
					mapper.setParameters(param);
					container.registerMapper(mapper);
				}
			}
			
			// Start the container
			container.run();
			
			// The set is read only after run, so it holds what the mappers added; the container is
			// closed after this return.
			return result;
		}
	}

}
