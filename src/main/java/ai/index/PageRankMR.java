/*
 * Computes keyword-weighted PageRank scores over a node list and turns them into ranked neighbor
 * clusters, with the heavy steps run through map/reduce style containers. calc builds a
 * keyword-by-node matrix K and a node-by-node matrix M and normalizes both. It splits them into
 * column blocks of width subSquareSize and repeats block multiplication plus damping until the
 * blocks settle, then recombines them. getNodeCluster turns the result's column sums into per-node
 * scores, groups nodes by their associated neighbors and keeps the best small clusters.
 * getSmaResultXml renders those clusters as XML.
 */
package ai.index;

import ai.index.subindex.impl.SubAspect;
import ai.index.utils.SparseMatrixUtils;
import ai.mr.container.PRCalcContainer;
import ai.mr.container.PRMatrixContainer;
import ai.mr.container.QueryContainer;
import ai.mr.mapper.pr.AddDampingFactorMapper;
import ai.mr.mapper.pr.GetKeywordsNidMapper;
import ai.mr.mapper.pr.MatrixKInitMapper;
import ai.mr.mapper.pr.MatrixNormalizeMapper;
import ai.mr.mapper.pr.NormalizeKMapper;
import ai.utils.XmlUtil;
import ai.vertex.BaseVertex;
import ai.vertex.node.NodeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.ujmp.core.Matrix;
import org.ujmp.core.SparseMatrix;

public class PageRankMR extends PageRank{
	
	private static boolean _DEBUG_1 = false;
	private static boolean _DEBUG_2 = false;
	private static boolean _DEBUG_3 = false;
	private static boolean _DEBUG_4 = false;
	private static boolean _DEBUG_5 = false;
	static {
		// Levels are cumulative: a debug level of 3 turns on flags 1, 2 and 3 and leaves 4 and 5
		// off.
		if(AiGlobalIndex._DEBUG_LEVEL >= 5) {
			_DEBUG_5 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 4) {
			_DEBUG_4 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 3) {
			_DEBUG_3 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 2) {
			_DEBUG_2 = true;
		}
		if(AiGlobalIndex._DEBUG_LEVEL >= 1) {
			_DEBUG_1 = true;
		}
	}

	private final double beta = AiGlobalIndex.DAMPING_FACTOR;		// PageRank damping factor
	/**
	 * Divisors chosen by node-count bucket in initSubSquareSize; index 0 covers 16 to 999 nodes
	 * and index 3 covers 100000 and up.
	 */
	private int[] subMatrixSize = AiGlobalIndex.SUB_MATRIX_SIZE;
	
	/**
	 * Upper bound on how many clusters getNodeCluster returns.
	 */
	private int MAX_PROBABILITY_NODE_SIZE = 5;
	
	/**
	 * Column width of each K block and side length of each M block; it stays 0 until
	 * initSubSquareSize runs.
	 */
	private int subSquareSize;
	
	/**
	 * Leaves subSquareSize at 0, so initSubSquareSize must be called before calc splits the
	 * matrices.
	 */
	public PageRankMR() {
		super();
	}
	
	public PageRankMR(String[] keywords, List<NodeData> nodeList) {
		super(keywords, nodeList);
		initSubSquareSize();
	}
	
	/**
	 * Below 16 nodes the whole matrix is one block. Otherwise the node count is divided by the
	 * bucket's divisor and truncated, so with 500 nodes and a divisor of 4 the width is 125. The
	 * last block may then differ in width, which combineMatrix and getDampingFactor allow for.
	 */
	public void initSubSquareSize() {
		if(nodeList.size() < 16) {
			subSquareSize = nodeList.size();
		}else if(nodeList.size() < 1000){
			subSquareSize = nodeList.size() / subMatrixSize[0];
		}else if(nodeList.size() < 10000){
			subSquareSize = nodeList.size() / subMatrixSize[1];
		}else if(nodeList.size() < 100000){
			subSquareSize = nodeList.size() / subMatrixSize[2];
		}else{
			subSquareSize = nodeList.size() / subMatrixSize[3];
		}
	}
	
	/**
	 * Re-implement the super class's method using MapReduce
	 */
	@Override
	public Matrix calc() {
		Matrix K = initMatrixK();
		if(_DEBUG_1) {
			System.out.println("[Debug] Initial matrix K size: "+K.getRowCount()+" * "+K.getColumnCount());
			System.out.println("[Debug] Matrix K:\n"+K);
		}
		// One slot per keyword row. The normalizing mappers receive it, and after iteration each
		// result row is multiplied by its slot.
		Matrix kSumMatrix = SparseMatrix.Factory.zeros(K.getRowCount(), 1);
		K = normalizeK(K, kSumMatrix);
		if(_DEBUG_1) {
			System.out.println("[Debug] Matrix normalized K:\n"+K);
		}
		
		Matrix M = initMatrixM();
		if(_DEBUG_1) {
			System.out.println("[Debug] Initial matrix M size: "+M.getRowCount()+" * "+M.getColumnCount());
		}
		M = normalizeM(M);
		
		// Both split helpers clear the full matrix, so from here on only the block lists hold the
		// data.
		List<Matrix> matrixKList = splitMatrixK(K, subSquareSize);
		List<List<Matrix>> matrixMList = splitMatrixM(M, subSquareSize);
		
		// Computed once from the first K blocks and reused unchanged in every iteration.
		Map<Integer, Matrix> factorMatrixMap = getDampingFactor(matrixKList);
		
		List<Matrix> lastKList = null;
		
		int count = 0;
		// There is no iteration cap; the loop runs at least once and ends only when isMatrixStable
		// reports that no block moved by the threshold.
		do {
			count++;
			if(_DEBUG_1) {
				System.out.println("[DEBUG-1]---Loop Before--- : " + count);
			}
			// multiply returns a new list, so this reference keeps the previous blocks for the
			// stability check.
			lastKList = matrixKList;
		
			//MapReduce Part
			matrixKList = multiply(matrixKList, matrixMList);
			addDampingFactor(matrixKList, factorMatrixMap, beta);
			
			if(_DEBUG_1) {
				System.out.println("[DEBUG-1]---Loop End--- : " + count);
			}
		}while(!isMatrixStable(lastKList, matrixKList));
		
		Matrix result = combineMatrix(matrixKList);
		
		// Scales row i by kSumMatrix(i, 0); a row ending as [0.2, 0.3] with a stored value of 5
		// becomes [1.0, 1.5].
		for (int i = 0; i < result.getRowCount(); i++) {
			for(int j = 0; j < result.getColumnCount(); j++) {
				result.setAsDouble(result.getAsDouble(i, j) * kSumMatrix.getAsDouble(i, 0), i, j);
			}
		}
		
		return result;
		
	}
	
	/**
	 * Matrix multiplication, invoke the MapReduce
	 * @param matrixKList
	 * @param matrixMList
	 * @return the sub blocks of the product matrix
	 */
	public List<Matrix> multiply(List<Matrix> matrixKList, List<List<Matrix>> matrixMList) {
		// Registers one mapper per pair of K block i and M block (i, j). K's column block i meets
		// M's block row i, and j tells the mapper which output column block it contributes to.
		PRCalcContainer container = new PRCalcContainer();

		for (int i = 0; i < matrixMList.size(); i++) {
			for (int j = 0; j < matrixMList.get(i).size(); j++) {
				Map<String, Object> mapperParams = new HashMap<String, Object>();
				Matrix partK = matrixKList.get(i);
				Matrix partM = matrixMList.get(i).get(j);
				
				mapperParams.put("PART_MATRIX_K", partK);
				mapperParams.put("PART_MATRIX_M", partM);
				mapperParams.put("INDEX_J", j);
				container.registerMapper("ai.mr.mapper.pr.MatrixMultiplyMapper", 1,
						mapperParams);
			}
		}

		Map<String, Object> parameters = new HashMap<String, Object>();
		// The reducer gets the block shapes, namely the row count, the width of a normal and of
		// the last block, and the block count, so it can place partial products.
		parameters.put("PART_K_ROW", matrixKList.get(0).getRowCount());
		parameters.put("NORMAL_PART_K_COLUMN", matrixKList.get(0).getColumnCount());
		parameters.put("LAST_PART_K_COLUMN", matrixKList.get(matrixKList.size()-1).getColumnCount());
		parameters.put("MATRIX_LIST_SIZE", matrixKList.size());
		container.registerReducer("ai.mr.reducer.basic.PageRankReducer", 1,
				parameters);
		if(_DEBUG_2) {
			System.out.println("[DEBUG-2]Finishing MR initializing...");
		}
		List<Matrix> resultMatrix = container.init().running();
		container.close();
		return resultMatrix;
	}
	
	/**
	 * Compares block by block and fails on the first block whose mean absolute change is 0.0001 or
	 * more. A block whose two cells changed by 0.0002 and 0 has mean 0.0001, so it is not stable.
	 * Both lists must have the same length and matching block shapes.
	 */
	public static boolean isMatrixStable(List<Matrix> lastMatrices, List<Matrix> currentMatrices) {
		for (int i = 0; i < currentMatrices.size(); i++) {
			Matrix diffMatrix = currentMatrices.get(i).minus(lastMatrices.get(i));
			if (diffMatrix.getAbsoluteValueMean() >= 0.0001) {
				return false;
			}
		}
		return true;
	}
	
	protected Matrix normalizeM(Matrix M) {
		// Each row mapper writes into this shared result matrix, and the input M is read by all of
		// them.
		Matrix N = SparseMatrix.Factory.zeros(M.getRowCount(), M.getColumnCount());
		
		try(PRMatrixContainer container = new PRMatrixContainer()) {
			for(int i = 0; i < M.getRowCount(); i++) {
				MatrixNormalizeMapper mapper = new MatrixNormalizeMapper();
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("MATRIX", M);
				parameters.put("RESULT", N);
				parameters.put("INDEX_I", i);
				mapper.setParameters(parameters);
				container.registerMapper(mapper);
			}
			container.run();
			container.close();
		}
		
		return N;
	}
	
	protected Matrix normalizeK(Matrix K, Matrix kSumMatrix) {
		// Same pattern as normalizeM, plus kSumMatrix handed to every row mapper as SUM.
		Matrix N = SparseMatrix.Factory.zeros(K.getRowCount(), K.getColumnCount());
		
		try(PRMatrixContainer container = new PRMatrixContainer()) {
			for(int i = 0; i < K.getRowCount(); i++) {
				NormalizeKMapper mapper = new NormalizeKMapper();
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("MATRIX", K);
				parameters.put("RESULT", N);
				parameters.put("INDEX_I", i);
				parameters.put("SUM", kSumMatrix);
				mapper.setParameters(parameters);
				container.registerMapper(mapper);
			}
			container.run();
			container.close();
		}
		
		return N;
	}
	
	/* (non-Javadoc)
	 * @see ai.index.PageRank#initMatrixK()
	 */
	@Override
	protected Matrix initMatrixK() {
		// Rows follow keyword order and columns follow nodeList order, which getNodeCluster relies
		// on when mapping columns back to node ids.
		Matrix K = SparseMatrix.Factory.zeros(keywords.length, nodeList.size());
		
		//Get current keywords' related node ids first, querying them in about 8 groups
		Map<String, Set<Integer>> nidMap = new ConcurrentHashMap<>();
		// With 20 keywords the group size is ceil(2.5) = 3. A new group starts at every index
		// divisible by 3, giving groups {0,1,2}, {3,4,5}, …, {18,19}, seven in all.
		int groupSize = (int) Math.ceil(keywords.length / 8.0);
		
		Set<String> keywordSet = new HashSet<String>();
		try(QueryContainer container = new QueryContainer()) {
			for(int i = 0; i<keywords.length; i++) {
				if(i == 0) {
					keywordSet.add(keywords[i]);
				}else {
					if(i % groupSize == 0) {
						GetKeywordsNidMapper mapper = new GetKeywordsNidMapper();
						Map<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("KEYWORD", keywordSet);
						parameters.put("RESULT", nidMap);
						mapper.setParameters(parameters);
						container.registerMapper(mapper);
						keywordSet = new HashSet<String>();
						keywordSet.add(keywords[i]);
					}else {
						keywordSet.add(keywords[i]);
					}
				}
			}
			// Registers the last group, which is still open when the loop ends; all groups run
			// together in one container and fill the shared concurrent nidMap.
			GetKeywordsNidMapper mapper = new GetKeywordsNidMapper();
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("KEYWORD", keywordSet);
			parameters.put("RESULT", nidMap);
			mapper.setParameters(parameters);
			container.registerMapper(mapper);
			container.run();
			container.close();
		}
		
		//Then calculate element value of matrix K
		try(PRMatrixContainer container = new PRMatrixContainer()) {
			for(int i = 0; i<keywords.length; i++) {
				String keyword = keywords[i];
				Set<Integer> nidSet = nidMap.get(keyword);
				for(int j = 0; j<nodeList.size(); j++) {
					String desc = nodeList.get(j).getDesc();
					int nid = nodeList.get(j).getUID();
					
					// A mapper is registered only when the node has a description and appears
					// among the keyword's node ids; every other cell of K stays zero.
					if(desc != null && nidSet.contains(nid)) {
						MatrixKInitMapper mapper = new MatrixKInitMapper();
						Map<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("KEYWORD", keyword);
						parameters.put("DESC", desc);
						parameters.put("MATRIX", K);
						parameters.put("INDEX_I", i);
						parameters.put("INDEX_J", j);
						mapper.setParameters(parameters);
						container.registerMapper(mapper);
					}
				}
			}
			container.run();
			container.close();
		}
		
		return K;
	}
	
	/**
	 * Add Damping factor into a sparse matrix list, invoke the MapReduce
	 * @param matrixList the sub blocks of the matrix, updated in place
	 * @param factorMatrixMap the damping factor matrices of the normal and the last block
	 * @param beta the damping factor
	 */
	protected void addDampingFactor(List<Matrix> matrixList, Map<Integer, Matrix> factorMatrixMap, double beta) {
		// One mapper per block; each receives the whole list, the shared factor map and its own
		// index.
		try(PRMatrixContainer container = new PRMatrixContainer()) {
			for(int i = 0; i<matrixList.size(); i++) {
				AddDampingFactorMapper mapper = new AddDampingFactorMapper();
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("MATRIX_LIST", matrixList);
				parameters.put("DUMPING_FACTOR_MATRIX", factorMatrixMap);
				parameters.put("DUMPING_FACTOR_BETA", beta);
				parameters.put("INDEX_I", i);
				mapper.setParameters(parameters);
				container.registerMapper(mapper);
			}
			container.run();
			container.close();
		}
	}

	/**
	 * Build the damping factor matrices due to the "random-surfer" model
	 * @param matrixList
	 * @return the factor matrix of a normal block (key 0) and of the last block (key 1)
	 */
	protected Map<Integer, Matrix> getDampingFactor(List<Matrix> matrixList) {
		// Each row's factor is the sum of all entries in that row across every block, divided by
		// the total column count. Row totals of 3 and 1 in two blocks spanning 8 columns give 0.5.
		// Every cell of the factor blocks is filled with that row value.
		Map<Integer, Matrix> factorMatrixMap = new HashMap<>();
		
		//Norm Matrix = SUM(every number in matrix) / COLUMN COUNT 
		int row = (int) matrixList.get(0).getRowCount();
		int column = (int) (matrixList.get(0).getColumnCount() * (matrixList.size() - 1)
								+ matrixList.get(matrixList.size() - 1).getColumnCount());
		Matrix avgMatrix = SparseMatrix.Factory.zeros(row, 1);
		for (int i = 0; i < matrixList.size(); i++) {
			Matrix sumMatrix = SparseMatrix.Factory.zeros(row, 1);
			Matrix mat = matrixList.get(i);
			for (int x = 0; x < mat.getRowCount(); x++) {
				double sum = 0;
				for (int y = 0; y < mat.getColumnCount(); y++) {
					sum += mat.getAsDouble(x, y);
				}
				sumMatrix.setAsDouble(sum, x, 0);
			}
			avgMatrix = avgMatrix.plus(sumMatrix);
		}
		avgMatrix = avgMatrix.divide(column);
		
		Matrix normalFactor = SparseMatrix.Factory.zeros(row, matrixList.get(0).getColumnCount());
		for(int i = 0; i < normalFactor.getRowCount(); i++) {
			for(int j = 0; j < normalFactor.getColumnCount(); j++) {
				normalFactor.setAsDouble(avgMatrix.getAsDouble(i, 0), i, j);
			}
		}

		Matrix tailFactor;
		// Key 0 is sized for a normal block and key 1 for the last block; with a single block,
		// both keys point to the same matrix.
		if(matrixList.size()>1) {
			tailFactor = SparseMatrix.Factory.zeros(row, matrixList.get(matrixList.size() - 1).getColumnCount());
			for(int i = 0; i < tailFactor.getRowCount(); i++) {
				for(int j = 0; j < tailFactor.getColumnCount(); j++) {
					tailFactor.setAsDouble(avgMatrix.getAsDouble(i, 0), i, j);
				}
			}
			factorMatrixMap.put(0, normalFactor);
			factorMatrixMap.put(1, tailFactor);
		}else {
			tailFactor = normalFactor;
			factorMatrixMap.put(0, normalFactor);
			factorMatrixMap.put(1, tailFactor);
		}
		
		return factorMatrixMap;
	}

	/**
	 * Block i is copied to column offset i times the first block's width, so with width 4 block 2
	 * starts at column 8.
	 */
	protected Matrix combineMatrix(List<Matrix> matrixList) {
		int row = (int) matrixList.get(0).getRowCount();
		int column = (int) (matrixList.get(0).getColumnCount() * (matrixList.size() - 1)
				+ matrixList.get(matrixList.size() - 1).getColumnCount());
		Matrix mat = SparseMatrix.Factory.zeros(row, column);
		for (int i = 0; i < matrixList.size(); i++) {
			Matrix k = matrixList.get(i);
			for (int x = 0; x < k.getRowCount(); x++) {
				for (int y = 0; y < k.getColumnCount(); y++) {
					mat.setAsDouble(k.getAsDouble(x, y), x, y + i * matrixList.get(0).getColumnCount());
				}
			}
		}
		return mat;
	}
	
	/**
	 * Using K's full row count as block height yields a single row of blocks, which is why only
	 * the first inner list is returned.
	 */
	private List<Matrix> splitMatrixK(Matrix K, int squareLength) {
		List<List<Matrix>> matrixKList = SparseMatrixUtils.splitMatrix(K, (int)K.getRowCount(), squareLength);
		K.clear();
		return matrixKList.get(0);
	}
	
	private List<List<Matrix>> splitMatrixM(Matrix M, int squareLength) {
		// Square blocks produce a grid whose outer index matches the K block index used by
		// multiply.
		List<List<Matrix>> matrixMList = SparseMatrixUtils.splitMatrix(M, squareLength, squareLength);
		M.clear();
		return matrixMList;
	}
	
	/**
	 * Orders clusters by descending probability, so the highest score comes first; equal scores
	 * compare as 0.
	 */
	class SortByProbability implements Comparator<NodeCluster> {
		@Override
		public int compare(NodeCluster ao, NodeCluster bo) {
			if ((ao.getProbability() - bo.getProbability()) < 0) {
				return 1;
			}else if ((ao.getProbability() - bo.getProbability()) == 0) {
				return 0;
			}else {
				return -1;
			}
		}

	}

	public List<NodeCluster> getNodeCluster() {
		long startTime = System.currentTimeMillis();
		Matrix matrix = calc();
		if(_DEBUG_1) {
			long endTime=System.currentTimeMillis();
			long mrTime = endTime - startTime;
			System.out.println("[Debug] It took "+(mrTime/1000.0)+" seconds\n"+ matrix.toString());
			System.out.println("[Debug] Final matrix size: "+matrix.getRowCount()+" * "+matrix.getColumnCount());
		}
		// Each node's score is the sum of its column over all keyword rows; columns follow
		// nodeList order, so index k maps to nodeList.get(k).
		double[] probability = new double[nodeList.size()];
		for (int j = 0; j < matrix.getColumnCount(); j++) {
			for (int i = 0; i < matrix.getRowCount(); i++) {
				probability[j] += matrix.getAsDouble(i, j);
			}
		}

		Map<Integer, Double> probabilityMap = new HashMap<>();
		for (int k = 0; k < nodeList.size(); k++) {
			probabilityMap.put(nodeList.get(k).getUID(), probability[k]);
		}

		// One cluster is built per node from the neighbor ids returned for that node.
		Set<NodeCluster> ncSet = new HashSet<>();
		for (NodeData node : nodeList) {
			Set<Integer> neighbors = (new SubAspect()).getAssociatedNeighborsById(node.getUID());
			NodeCluster nc = new NodeCluster(neighbors);
			ncSet.add(nc);
		}
		
		// Cluster score is the sum of its members' node scores; neighbor ids outside nodeList
		// contribute nothing.
		for(NodeCluster nc : ncSet) {
			Set<Integer> nodes = nc.getNodes();
			double p = 0;
			for(int nid : nodes) {
				if(probabilityMap.containsKey(nid)) {
					p = p + probabilityMap.get(nid);
				}
			}
			nc.setProbability(p);
		}
		List<NodeCluster> ncList = new ArrayList<NodeCluster>(ncSet);
		Collections.sort(ncList, new SortByProbability());
		List<NodeCluster> resultList = new ArrayList<>(MAX_PROBABILITY_NODE_SIZE);
		// Walks clusters from highest score down and keeps only those with fewer than 10 nodes. It
		// stops at MAX_PROBABILITY_NODE_SIZE, so a 12-node top cluster is skipped and the next
		// qualifying ones fill the list.
		for(NodeCluster nc : ncList) {
			if(nc.getNodes().size() < 10) {
				resultList.add(nc);
				if(resultList.size() == MAX_PROBABILITY_NODE_SIZE) {
					break;
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Each cluster becomes an entry "result0", "result1", … in rank order. Inside an entry, each
	 * node is keyed by the last underscore-separated piece of its table name, so two nodes sharing
	 * that suffix keep only the later description.
	 */
	public String getSmaResultXml() {
		List<NodeCluster> ncList = getNodeCluster();
		Map<String,Map<String,String>> resultMap = new HashMap<>();
		for(int i=0; i<ncList.size(); i++) {
			Map<String,String> xmlMap = new HashMap<String,String>();
			Set<Integer> nids = ncList.get(i).getNodes();
			for(int nid : nids) {
				String tableName = BaseVertex.getSubNodeTable(nid);
				String[] subStrs = tableName.split("_");
				xmlMap.put(subStrs[subStrs.length-1], BaseVertex.getNodeDesc(nid));
			}
			resultMap.put("result"+i, xmlMap);
		}
		String result = XmlUtil.map2Xml("SmaResult", resultMap);
		return result;
	}

}
