/*
 * Copies one block of a large matrix into a new sparse matrix and stores it in the shared grid at
 * position (i, j).
 */
package ai.mr.mapper.pr;

import ai.index.utils.SparseMatrixUtils;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.ujmp.core.Matrix;
import org.ujmp.core.SparseMatrix;

/**
 * matrix split.
 */
public class MatrixSplitMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		final List<List<Matrix>> matrixList = (List<List<Matrix>>) getParameters().get("MATRIX_LIST");
		final Matrix matrix = (Matrix) getParameters().get("MATRIX");
		final int i = (int) getParameters().get("INDEX_I");
		final int j = (int) getParameters().get("INDEX_J");
		final int subMatRowSize = (int) getParameters().get("SUB_MAT_ROW_SIZE");
		final int subMatColumnSize = (int) getParameters().get("SUB_MAT_COLUMN_SIZE");
		final int subMatRowIndex = (int) getParameters().get("SUB_MAT_ROW_INDEX");
		final int subMatColumnIndex = (int) getParameters().get("SUB_MAT_COLUMN_INDEX");
		final SortedMap<Long,SortedMap<Long,Boolean>> coordinates = (SortedMap<Long,SortedMap<Long,Boolean>>) getParameters().get("COORDINATES");
		// The nominal block size is the stride and the actual size the extent: stride 4, block row
		// 2 and size 2 cover rows 8 and 9, with the end exclusive.
		int startRow = i * subMatRowIndex;
		int startColumn = j * subMatColumnIndex;
		int endRow = startRow + subMatRowSize;
		int endCol = startColumn + subMatColumnSize;
		Matrix result = SparseMatrix.Factory.zeros(subMatRowSize, subMatColumnSize);
		
		// subMap is half-open, so the end row and column are excluded; only stored coordinates are
		// visited, so the work scales with the entries in the block, not its area.
		SortedMap<Long,SortedMap<Long,Boolean>> limitByRow = coordinates.subMap((long)startRow, (long)endRow);
		Iterator<Map.Entry<Long, SortedMap<Long, Boolean>>> iter = limitByRow.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<Long, SortedMap<Long, Boolean>> rows = iter.next();
			SortedMap<Long, Boolean> limitByCol = rows.getValue().subMap((long)startColumn, (long)endCol);
			Iterator<Long> colIter = limitByCol.keySet().iterator();
			while(colIter.hasNext()) {
				long cols = colIter.next();
				// Coordinates are shifted by the block's start, so source row 9 lands on local row
				// 1 in the example above.
				SparseMatrixUtils.setMatrixValue(result, matrix.getAsDouble(rows.getKey(),cols), (int)(rows.getKey() - startRow), (int)(cols - startColumn));
			}
		}
		
		matrixList.get(i).set(j, result);
		return null;
	}

}
