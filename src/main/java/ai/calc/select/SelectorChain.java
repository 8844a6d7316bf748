/*
 * Runs its selectors in insertion order, feeding each one's output into the next, and returns the
 * final survivors as a new list.
 */
package ai.calc.select;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectorChain<T> implements Selector<T>{
	private List<Selector<T>> selectors;
	
	public SelectorChain(Collection<Selector<T>> selectors){
		// The collection is copied, so later changes to the caller's collection don't alter the
		// chain.
		this.selectors = new ArrayList<Selector<T>>(selectors);
	}
	public SelectorChain(){
		this(new ArrayList<Selector<T>>());
	}
	
	public void addSelector(Selector<T> selector){
		selectors.add(selector);
	}
	
	@Override
	public Collection<T> select(Collection<? extends T> input) {
		Collection<? extends T> processed = input;
		for(Selector<T> s : selectors) {
			processed = s.select(processed);
		}
		
		// With no selectors this is just a list copy of the input.
		return new ArrayList<T>(processed);
	}
}
