/*
 * Normalizes row i of M so it sums to 1 and writes the result into row i of N.
 */
package ai.mr.mapper.pr;

import ai.index.utils.SparseMatrixUtils;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.List;

import org.ujmp.core.Matrix;

/**
 * normalize the matrix.
 */
public class MatrixNormalizeMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		final Matrix M = (Matrix) getParameters().get("MATRIX");
		final Matrix N = (Matrix) getParameters().get("RESULT");
		final int i = (int) getParameters().get("INDEX_I");
		// sum row values
		double sum = 0.0;
		for(int j = 0;j < M.getColumnCount();j++) {
			sum += M.getAsDouble(i, j);
		}
		// normalize row values
		if(Double.compare(sum, 0.0) > 0) {
			for(int j = 0;j < M.getColumnCount();j++) {
				SparseMatrixUtils.setMatrixValue(N, (M.getAsDouble(i, j) / sum), i, j);
			}
		} else {
			// rows without positive sum get a uniform distribution
			for(int j = 0;j < M.getColumnCount();j++) {
				SparseMatrixUtils.setMatrixValue(N, (1.0 / M.getColumnCount()), i, j);
			}
		}
		return null;
	}

}
