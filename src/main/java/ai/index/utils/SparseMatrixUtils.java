/*
 * Splits a matrix into a grid of sparse blocks, and provides a locked single-cell write used by
 * the matrix mappers. splitMatrix sizes the grid and fills a list of lists with null placeholders.
 * It indexes the source's stored coordinates into a sorted row-to-column map and registers one
 * MatrixSplitMapper per block in a PRMatrixContainer, then runs the container. Each mapper copies
 * its block's entries and writes the block into its slot of the grid.
 */
package ai.index.utils;

import ai.mr.IContainer;
import ai.mr.container.PRMatrixContainer;
import ai.mr.mapper.pr.MatrixSplitMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;

import lombok.SneakyThrows;

import org.ujmp.core.Matrix;

/**
 * Sparse Matrix utils
 */
public class SparseMatrixUtils {
	
	/**
	 * Locks on the matrix itself, so writers that go through this method serialize on the same
	 * matrix; the cell is given as {row, column}.
	 */
	public static void setMatrixValue(Matrix m, double value, int i, int j) {
		synchronized(m) {
			m.setAsDouble(value, new long[] {i, j});
		}
	}
	
	
	@SneakyThrows
	public static List<List<Matrix>> splitMatrix(final Matrix matrix, final int subMatRow, final int subMatColumn) {
		if(subMatRow > matrix.getRowCount() || subMatColumn > matrix.getColumnCount()) {
			throw new IllegalArgumentException("Invalid subMatRow or subMatColumn parameter.");
		}
		int row = 0;
		int column = 0;
		int lastMatRow = 0;
		int lastMatColumn = 0;
		if(subMatRow == matrix.getRowCount()) {
			row = 1;
			lastMatRow = subMatRow;
		} else {
			// Block count rounds up and the last block takes the remainder: 10 rows with subMatRow
			// 4 give 3 block rows, the last of 2 rows; 8 rows give 2 block rows, and the zero
			// remainder is replaced by a full 4.
			row = (int) Math.ceil((double)(matrix.getRowCount()) / subMatRow);
			lastMatRow = (int) (matrix.getRowCount() % subMatRow);
			if(lastMatRow == 0) {
				lastMatRow = subMatRow;
			}
		}
		if(subMatColumn == matrix.getColumnCount()) {
			column = 1;
			lastMatColumn = subMatColumn;
		} else {
			column = (int) Math.ceil((double)(matrix.getColumnCount()) / subMatColumn);
			lastMatColumn = (int) (matrix.getColumnCount() % subMatColumn);
			if(lastMatColumn == 0) {
				lastMatColumn = subMatColumn;
			}
		}
		// Each slot is pre-filled with null so mappers can set their block by index; the
		// synchronized wrapper puts those set calls under the list's lock.
		List<List<Matrix>> matrixList = new ArrayList<>(row);
		for(int i = 0;i < row;i++) {
			List<Matrix> subMatList = new ArrayList<Matrix>(column);
			for(int j = 0;j < column;j++) {
				subMatList.add(null);
			}
			matrixList.add(Collections.synchronizedList(subMatList));
		}
		// Built once and only read by every mapper, letting each find its block's stored entries
		// by range instead of scanning all cells.
		SortedMap<Long,SortedMap<Long,Boolean>> coordinates = coordinatesToMap(matrix.availableCoordinates());
		try(
			final IContainer mc = new PRMatrixContainer();
		) {
			for(int i = 0;i < row;i++) {
				for(int j = 0;j < column;j++) {
					MatrixSplitMapper mapper = new MatrixSplitMapper();
					Map<String, Object> parameters = new HashMap<>();
					parameters.put("MATRIX_LIST", matrixList);
					parameters.put("MATRIX", matrix);
					parameters.put("INDEX_I", i);
					parameters.put("INDEX_J", j);
					parameters.put("COORDINATES", coordinates);
					// The nominal block sizes serve as the stride for each block's starting row
					// and column, while the SIZE parameters below give its actual extent, which is
					// smaller only for the last block row or column.
					parameters.put("SUB_MAT_ROW_INDEX", subMatRow);
					parameters.put("SUB_MAT_COLUMN_INDEX", subMatColumn);
					if(i < row - 1) {
						parameters.put("SUB_MAT_ROW_SIZE", subMatRow);
						if(j < column - 1) {
							parameters.put("SUB_MAT_COLUMN_SIZE", subMatColumn);
						} else {
							parameters.put("SUB_MAT_COLUMN_SIZE", lastMatColumn);
						}
					} else {
						parameters.put("SUB_MAT_ROW_SIZE", lastMatRow);
						if(j < column - 1) {
							parameters.put("SUB_MAT_COLUMN_SIZE", subMatColumn);
						} else {
							parameters.put("SUB_MAT_COLUMN_SIZE", lastMatColumn);
						}
					}
					mapper.setParameters(parameters);
					mc.registerMapper(mapper);
				}
			}
			mc.run();
			mc.close();
		}
		return matrixList;
	}
	
	
	/**
	 * availableCoordinates() gives {row, column}: the outer key is the row c[0], the inner key the
	 * column c[1], the order in which MatrixSplitMapper passes them to getAsDouble. The Boolean is
	 * always true, so only key presence matters.
	 */
	private static SortedMap<Long,SortedMap<Long,Boolean>> coordinatesToMap(final Iterable<long[]> coordinates) {
		// A scalable SortedMap
		SortedMap<Long,SortedMap<Long,Boolean>> result = new ConcurrentSkipListMap<>();
		for(long[] c : coordinates) {
			long row = c[0];
			long col = c[1];
			if(!result.containsKey(row)) {
				result.put(row, new ConcurrentSkipListMap<>());
			}
			result.get(row).put(col, true);
		}
		return result;
	}
	
}
