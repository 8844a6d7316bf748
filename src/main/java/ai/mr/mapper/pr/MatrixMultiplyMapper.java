/*
 * Multiplies one pair of K and M blocks and returns the block index together with the product.
 */
package ai.mr.mapper.pr;

import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.ArrayList;
import java.util.List;

import org.ujmp.core.Matrix;

/**
 * sparse matrix multiply.
 */
public class MatrixMultiplyMapper extends BaseMapper implements IMapper {

	@Override
	public List<?> myMapping() {
		final List<Object> result = new ArrayList<>();
		final Matrix partK = (Matrix) getParameters().get("PART_MATRIX_K");
		final Matrix partM = (Matrix) getParameters().get("PART_MATRIX_M");
		final int index = (int) getParameters().get("INDEX_J");
		// The index comes first so the caller can place each product; mtimes is the matrix
		// product, not the elementwise times.
		result.add(index);
		result.add(partK.mtimes(partM));
		return result;
	}

}
