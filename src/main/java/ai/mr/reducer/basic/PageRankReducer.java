/*
 * Accumulates partial matrices, keyed by block index, into one summed matrix per block.
 * myReducing(List) first builds MATRIX_LIST_SIZE zero sparse matrices that are all PART_K_ROW rows
 * tall, with the last one LAST_PART_K_COLUMN wide and the rest NORMAL_PART_K_COLUMN wide. It then
 * adds each incoming matrix into the slot named by its index, and getResult hands back that list.
 */
package ai.mr.reducer.basic;

import ai.index.AiGlobalIndex;
import ai.mr.IReducer;
import ai.mr.reduce.BaseReducer;

import java.util.ArrayList;
import java.util.List;

import org.ujmp.core.Matrix;
import org.ujmp.core.SparseMatrix;

public class PageRankReducer extends BaseReducer implements IReducer {
	
	/**
	 * Each flag turns on when the global debug level is at least its number, so level 3 also sets
	 * flags 1 and 2; only flag 3 is read in this class.
	 */
	private static boolean _DEBUG_1 = false,_DEBUG_2 = false,
			_DEBUG_3 = false,_DEBUG_4 = false,_DEBUG_5 = false;
	static {
		if ( AiGlobalIndex._DEBUG_LEVEL >= 5 ){
			_DEBUG_5 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 4 ){
			_DEBUG_4 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 3 ){
			_DEBUG_3 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 2 ){
			_DEBUG_2 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 1 ){
			_DEBUG_1 = true;
		}
	}
	
	/**
	 * Filled by myReducing and returned as-is by getResult, so the caller receives this very list.
	 */
	List<Matrix> result = new ArrayList<Matrix>();	
	@Override
	public void myReducing(List<?> list) {
		if ( _DEBUG_3 ) {
			System.out.println("[DEBUG-3]Coming into Reducing...");
		}
		
		Long rPart = (Long) this.getParameters().get(
				"PART_K_ROW");
		Long cNormalPart = (Long) this.getParameters().get(
				"NORMAL_PART_K_COLUMN");
		Long cLastPart = (Long) this.getParameters().get(
				"LAST_PART_K_COLUMN");
		Integer size = (Integer) this.getParameters().get(
				"MATRIX_LIST_SIZE");
		
		//creating a list of result for key-index
		for(int i = 0 ;i < size.intValue(); i++ ){
			// Only the final slot uses the last-part column count; with size 3, slots 0 and 1 get
			// the normal width and slot 2 gets the last width.
			if ( i != size.intValue() - 1 ) {
				Matrix mat = SparseMatrix.Factory.zeros(rPart,
						cNormalPart);
				result.add(mat);
			} else {
				Matrix mat = SparseMatrix.Factory.zeros(rPart, cLastPart);
				result.add(mat);
			}
		}
		
		// summarize results
		for (Object object : list) {
			// Each element must be a list holding an Integer index in [0, size) at position 0 and
			// a matrix of that slot's shape at position 1.
			List<?> o = (List<?>) object;
			
			//get the key-index
			int index = (Integer)o.get(0);
			Matrix mat = (Matrix) o.get(1);
			
			// plus builds a new matrix rather than updating the slot, which is why the sum is
			// written back with set.
			mat = result.get(index).plus(mat);
			
			// 更新该行index的summery
			result.set(index, mat);
		}		 
		
		if ( _DEBUG_3 ) {
			System.out.println("[DEBUG-3]Finishing Reducing...");
		}
		
	}

	@Override
	public synchronized void myReducing(String mapperName, List<?> list, int priority) {
	}

	@Override
	public List<?> getResult() {
		return result;
	}
	

	
}
