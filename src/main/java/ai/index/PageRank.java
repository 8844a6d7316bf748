/*
 * Scores nodes against keywords with a damped PageRank-style iteration. The two-argument
 * constructor keeps only nodes that sit at both ends of some aspect line; calc then builds K
 * (keyword by node, LCS similarity) and M (node by node links, filled by mappers run in a
 * PRMatrixContainer). Nodes whose M row is all zero are dropped and M's rows are normalized. K is
 * then multiplied by M repeatedly, mixed with a row-average matrix, until it stops changing. The
 * no-argument constructor leaves keywords and nodeList null, so calc needs the other constructor
 * first.
 */
package ai.index;

import ai.core.matrix.LCS;
import ai.index.subindex.impl.SubAspect;
import ai.index.subindex.impl.SubHash;
import ai.mr.container.PRMatrixContainer;
import ai.mr.mapper.pr.MatrixMInitMapper;
import ai.vertex.node.NodeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.ujmp.core.Matrix;
import org.ujmp.core.SparseMatrix;

public class PageRank
{
	private static boolean _DEBUG_1		= false;
	private static boolean _DEBUG_2		= false;
	private static boolean _DEBUG_3		= false;
	private static boolean _DEBUG_4		= false;
	private static boolean _DEBUG_5		= false; 
 
	/**
	 * Each flag turns on once the level reaches its number, e.g. level 3 sets _DEBUG_1 to
	 * _DEBUG_3.
	 */
	static
	{
		if ( AiGlobalIndex._DEBUG_LEVEL >= 5 ) _DEBUG_5 	= true;
		if ( AiGlobalIndex._DEBUG_LEVEL >= 4 ) _DEBUG_4 	= true;
		if ( AiGlobalIndex._DEBUG_LEVEL >= 3 ) _DEBUG_3 	= true;
		if ( AiGlobalIndex._DEBUG_LEVEL >= 2 ) _DEBUG_2 	= true;
		if ( AiGlobalIndex._DEBUG_LEVEL >= 1 ) _DEBUG_1 	= true;
	}
 
	String[] keywords;
	List<NodeData> nodeList;
	private final double beta = AiGlobalIndex.DAMPING_FACTOR;

	public PageRank()
	{
		
	}
	
	public PageRank(String[] keywords, List<NodeData> nodeList)
	{
		this.keywords = keywords;
		// Filtering here means K's columns and M's rows and columns all index the same filtered
		// list.
		this.nodeList = removeNodeNotInAspect(nodeList);
	}

	public Matrix calc()
	{
		Matrix K = initMatrixK();
		Matrix M = initMatrixM();

		Matrix[] result = dropDeadEnds(K, M);
		K = result[0];
		M = result[1];
		
		// The averages come from K after dead ends are dropped, e.g. row [0.2, 0.4] gives 0.3, so
		// every entry of E's row is 0.3.
		Map<Integer, Double> rowAvgMap = new HashMap<>();
		for (int i=0; i<K.getRowCount(); i++)
		{
			double sum = 0;
			for (int j=0; j<K.getColumnCount(); j++)
			{
				sum += K.getAsDouble(i, j);
			}
			rowAvgMap.put(i, sum/K.getColumnCount());
		}
		
		Matrix E = SparseMatrix.Factory.zeros(K.getRowCount(), K.getColumnCount());
		for (int i=0; i<E.getRowCount(); i++)
		{
			for (int j=0; j<E.getColumnCount(); j++)
			{
				E.setAsDouble(rowAvgMap.get(i), i, j);
			}
		}
		
		Matrix lastMatrix = null;
		// Each step sets K to 0.8·(K·M) plus 0.2·E. E stays fixed from the starting K.
		do
		{
			lastMatrix = K.clone();
			K = K.mtimes(M);
			K = (K.times(beta)).plus(E.times(1-beta));
		} while ( !isMatrixStable(lastMatrix, K) );

		return K;
	}
	
	protected boolean isMatrixStable(Matrix lastMatrix, Matrix currentMatrix)
	{
		Matrix diffMatrix = currentMatrix.minus(lastMatrix);
		
		// The sum is over absolute element differences, e.g. changes 0.00005 and -0.00004 give
		// 0.00009, which counts as stable.
		if ( diffMatrix.getAbsoluteValueSum() < 0.0001 ) return true;
		
		return false;
	}

	private Matrix[] dropDeadEnds(Matrix K, Matrix M)
	{
		Set<Integer> indexSet = new HashSet<Integer>();
		Map<Integer, Double> rowSumMap = new HashMap<>();
		for (int i=0; i<M.getRowCount(); i++)
		{
			double sum = 0;
			for (int j=0; j<M.getColumnCount(); j++)
			{
				sum += M.getAsDouble(i, j);
			}
			// A zero-sum row marks a dead end, and that index is removed as both a row and a
			// column of M.
			if (sum == 0)
			{
				indexSet.add(i);
			}
			else
			{
				rowSumMap.put(i, sum);
			}
		}
		
		Matrix N = SparseMatrix.Factory.zeros(M.getRowCount()-indexSet.size(), M.getColumnCount()-indexSet.size());
		for (int i=0, nRow=0; i<M.getRowCount(); i++)
		{
			if (indexSet.contains(i))
			{
				continue;
			}
			for (int j=0, nColumn=0; j<M.getColumnCount(); j++)
			{
				if (indexSet.contains(j))
				{
					continue;
				}
				// Entries are divided by the full row sum taken before the columns were dropped,
				// e.g. row [1,1,2] with column 2 dropped gives 0.25 and 0.25.
				N.setAsDouble(M.getAsDouble(i, j)/rowSumMap.get(i), nRow, nColumn);
				nColumn++;
			}
			nRow++;
		}
		
		Matrix T = SparseMatrix.Factory.zeros(K.getRowCount(), K.getColumnCount()-indexSet.size());
		for (int i=0; i<K.getRowCount(); i++)
		{
			// columnCursor counts skipped columns, so with column 1 dropped, column 2 lands at
			// index 1.
			for (int j=0, columnCursor=0; j<K.getColumnCount(); j++)
			{
				if (indexSet.contains(j))
				{
					columnCursor++;
					continue;
				}
				T.setAsDouble(K.getAsDouble(i, j), i, j-columnCursor);
			}
		}
		
		Matrix[] result = new Matrix[2];
		result[0] = T;
		result[1] = N;

		return result;
	}

	protected Matrix initMatrixK()
	{
		Matrix K = SparseMatrix.Factory.zeros(keywords.length, nodeList.size());
		for (int i = 0; i < keywords.length; i++)
		{
			for (int j = 0; j < nodeList.size(); j++)
			{
				String keyword = keywords[i];
				String desc = nodeList.get(j).getDesc();
				if (desc != null)
				{
					// The score is the LCS length over both lengths, e.g. "abc" in "xabcy" gives
					// 3/3/5 = 0.2. A null desc leaves 0.
					double k = lcsSimilarity(keyword, desc) / keyword.length() / desc.length();
					K.setAsDouble(k, i, j);
				}
			}
		}
		return K;
	}
	
	/**
	 * One MatrixMInitMapper per row sets M[i][j] and M[j][i] for each pair of nodes that share an
	 * aspect and a weighted line of it.
	 */
	protected Matrix initMatrixM()
	{
		// Every mapper shares the same M, node list and maps. M is returned after run() and after
		// the container closes.
		Map<Integer, Integer> subIDMap = new SubHash().getSubIDMap();
		Map<String, int[]> weightMap = new SubAspect().getWeightValueMap();
		
		Matrix M = SparseMatrix.Factory.zeros(nodeList.size(), nodeList.size());
		try (PRMatrixContainer container = new PRMatrixContainer())
		{
			for (int i = 0; i < nodeList.size(); i++)
			{
				MatrixMInitMapper mapper = new MatrixMInitMapper();
				Map<String, Object> parameters = new HashMap<String, Object>();
				parameters.put("WEIGHT_VALUE_MAP", weightMap);
				parameters.put("SUB_ID_MAP", subIDMap);
				parameters.put("NODE_LIST", nodeList);
				parameters.put("MATRIX", M);
				parameters.put("INDEX_I", i);
				mapper.setParameters(parameters);
				container.registerMapper(mapper);
			}
			container.run();
		}

		return M;
	}

	public double lcsSimilarity(String keyword, String desc)
	{
		// The similarity is the length of the first non-empty string LCS.lcs returns, or 0 if
		// every returned string is empty.
		double similarity = 0;
		String[] lcs = LCS.lcs(keyword, desc, "", true);
		for (String s : lcs)
		{
			if (s.length() > 0)
			{
				similarity = s.length();
				break;
			}
		}
		return similarity;
	}
	
	/***
	 * filter nodes just in aspect
	 */
	public List<NodeData> removeNodeNotInAspect(List<NodeData> nodeList)
	{
		Set<Integer> allNodeIDSet = new HashSet<>();
		for (int i=0; i<nodeList.size(); i++)
		{
			allNodeIDSet.add(nodeList.get(i).getUID());
		}
		
		Set<Integer[]> lineEndIDSet = new SubAspect().getAllLineEnds();
		
		Set<Integer> nodeInAspectSet = new HashSet<>();
		// A line counts only if both ends are in the input, e.g. nodes 1,2,3 with lines (1,2) and
		// (2,4) keep only 1 and 2.
		for (Integer[] line : lineEndIDSet)
		{
			if ( allNodeIDSet.contains( line[0] )
				&& allNodeIDSet.contains( line[1]) )
			{
				nodeInAspectSet.add(line[0]);
				nodeInAspectSet.add(line[1]);
			}
		}
		
		// The result keeps the input order.
		List<NodeData> result = new ArrayList<>();
		for (int i=0; i<nodeList.size(); i++)
		{
			if ( nodeInAspectSet.contains(nodeList.get(i).getUID()) )
			{
				result.add(nodeList.get(i));
			}
		}
		
		return result;
	}

}
