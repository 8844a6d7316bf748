/*
 * Scores how well a description matches a keyword and writes that score into one cell of K under
 * the matrix's lock.
 */
package ai.mr.mapper.pr;

import ai.core.matrix.LCS;
import ai.index.utils.SparseMatrixUtils;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;
import ai.utils.StringUtils;

import java.util.List;

import org.ujmp.core.Matrix;

/**
 * init MatrixK.
 */
public class MatrixKInitMapper extends BaseMapper implements IMapper {
	
	protected int priority = 0;

	@Override
	public List<?> myMapping() {
		final String keyword = (String) getParameters().get("KEYWORD");
		final String desc = (String) getParameters().get("DESC");
		final Matrix K = (Matrix) getParameters().get("MATRIX");
		final int i = (int) getParameters().get("INDEX_I");
		final int j = (int) getParameters().get("INDEX_J");
		// The score is the length of the first non-empty LCS result divided by the keyword length,
		// so a 3-character match against a 5-character keyword gives 0.6.
		double k = lcsSimilarity(keyword, StringUtils.toPureText(desc, 3)) / keyword.length();
		SparseMatrixUtils.setMatrixValue(K, k, i, j);
		return null;
	}
	
	
	private double lcsSimilarity(final String keyword, final String desc) {
		double similarity = 0.0;
		String pureDesc = desc.toLowerCase();
		String[] lcs = LCS.lcs(keyword, pureDesc, " ", true);
		for(String s : lcs) {
			// Only the first non-empty entry counts; if all entries are empty the similarity stays
			// 0.
			if(s.length() > 0) {
				similarity = s.length();
				break;
			}
		}
		return similarity;
	}
	
	
	public void setPriority(int priority) {
		this.priority = priority;
	}


	@Override
	public int getPriority() {
		return this.priority;
	}

	
}
