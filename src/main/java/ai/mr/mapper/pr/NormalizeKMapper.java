/*
 * Normalizes one row `i` of a matrix block so that its entries sum to one. It writes that row's
 * original sum into column 0 of the SUM matrix and the scaled entries into RESULT at the same
 * positions, and returns null.
 */
package ai.mr.mapper.pr;

import ai.index.utils.SparseMatrixUtils;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.List;

import org.ujmp.core.Matrix;

public class NormalizeKMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		Matrix matrixPartK = (Matrix) getParameters().get("MATRIX");
		Matrix resultPart = (Matrix) getParameters().get("RESULT");
		Matrix sumK = (Matrix) getParameters().get("SUM");
		int i = (Integer) getParameters().get("INDEX_I"); // 当前计算的矩阵所在行
		
		double sumVal = 0d;		
		for(int j = 0; j< matrixPartK.getColumnCount(); j++ ){
			sumVal += matrixPartK.getAsDouble(i, j);
		}
		// Rows whose sum is zero or negative are skipped, so RESULT and SUM keep what they held;
		// for example, row [1, 3] sums to 4, which puts 4 in SUM and [0.25, 0.75] in RESULT.
		if(Double.compare(sumVal,0d)>0){
			SparseMatrixUtils.setMatrixValue(sumK, sumVal, i, 0);
			for(int j = 0; j< matrixPartK.getColumnCount(); j++ ){
				SparseMatrixUtils.setMatrixValue(resultPart, matrixPartK.getAsDouble(i, j)/sumVal,	i, j);
			}
		}
		
		return null;
	}

}
