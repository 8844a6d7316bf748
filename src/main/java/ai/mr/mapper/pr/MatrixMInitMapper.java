/*
 * Fills the weights of one row's node pairs in M, in both directions, for nodes whose sub-aspect
 * masks share a bit.
 */
package ai.mr.mapper.pr;

import ai.index.utils.SparseMatrixUtils;
import ai.index.utils.SubHashUtils;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;
import ai.vertex.node.NodeData;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import org.ujmp.core.Matrix;

/**
 * init MatrixM.
 */
public class MatrixMInitMapper extends BaseMapper implements IMapper {
	
	protected int priority = 0;

	@Override
	public List<?> myMapping() {
		final Map<String,int[]> weightMap = (Map<String, int[]>) getParameters().get("WEIGHT_VALUE_MAP");
		final Map<Integer,Integer> subIDMap = (Map<Integer, Integer>) getParameters().get("SUB_ID_MAP");
		final List<NodeData> nodeList = (List<NodeData>) getParameters().get("NODE_LIST");
		final Matrix M = (Matrix) getParameters().get("MATRIX");
		final int i = (int) getParameters().get("INDEX_I");
		// Only later nodes are visited, so each pair is handled once, by the mapper of its lower
		// index, which also writes the mirrored cell.
		for(int j = i + 1;j < nodeList.size();j++) {
			BigInteger hashID = nodeList.get(i).getSubAspectJoins().and(nodeList.get(j).getSubAspectJoins());
			if(hashID.equals(BigInteger.ZERO)) {
				continue;
			} else {
				// Shared bits are tried from lowest to highest; each maps to a sub ID, and the
				// first one with a stored weight for the pair in either order decides both cells.
				List<Integer> aspectPos = SubHashUtils.getBitPosition(hashID);
				for(Integer pos : aspectPos) {
					int subID = subIDMap.get(pos);
					int[] weight1 = weightMap.get(subID + "," + nodeList.get(i).getUID() + "," + nodeList.get(j).getUID());
					int[] weight2 = weightMap.get(subID + "," + nodeList.get(j).getUID() + "," + nodeList.get(i).getUID());
					if(weight1 == null && weight2 == null) {
						continue;
					} else {
						// find the weight matrix value
						if(weight1 != null) {
							// The two cells are reciprocal: weight {2, 4} sets M[i][j] to 0.5 and
							// M[j][i] to 2; a weight found under the reversed key is applied the
							// other way round.
							SparseMatrixUtils.setMatrixValue(M, ((double)weight1[0] / weight1[1]), i, j);
							SparseMatrixUtils.setMatrixValue(M, ((double)weight1[1] / weight1[0]), j, i);
							break;
						} else {
							SparseMatrixUtils.setMatrixValue(M, ((double)weight2[1] / weight2[0]), i, j);
							SparseMatrixUtils.setMatrixValue(M, ((double)weight2[0] / weight2[1]), j, i);
							break;
						}
					}
				}
			}
		}
		return null;
	}
	
	
	public void setPriority(int priority) {
		this.priority = priority;
	}


	@Override
	public int getPriority() {
		return this.priority;
	}
}
