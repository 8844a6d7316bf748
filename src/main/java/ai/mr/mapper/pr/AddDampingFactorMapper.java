package ai.mr.mapper.pr;

import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.List;
import java.util.Map;

import org.ujmp.core.Matrix;

/**
 * add damping factor.
 */
public class AddDampingFactorMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		final List<Matrix> matrixList = (List<Matrix>) getParameters().get("MATRIX_LIST");
		// damping factor matrix, including normal case and dangling case
		final Map<Integer, Matrix> factorMatrixMap = (Map<Integer, Matrix>) getParameters().get("DUMPING_FACTOR_MATRIX");
		// damping factor beta
		final double beta = (double) getParameters().get("DUMPING_FACTOR_BETA");
		// loop-index
		final int i = (int) getParameters().get("INDEX_I");
		Matrix k = null; 
		// the last part uses the dangling-case factor matrix
		if(i != matrixList.size() - 1) {
			// Blend: beta 0.85 gives 0.85 * part + 0.15 * factor. The map must hold keys 0 and 1.
			// Only slot i is replaced.
			k = matrixList.get(i).times(beta).plus(factorMatrixMap.get(0).times(1 - beta));
		} else {
			k = matrixList.get(i).times(beta).plus(factorMatrixMap.get(1).times(1 - beta));
		}
		matrixList.set(i, k);
		return null;
	}

}
