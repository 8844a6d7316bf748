/*
 * Exercises the block-matrix pieces. PRMatrixContainer runs registered mappers.
 * SparseMatrixUtils.splitMatrix cuts a matrix into a grid of blocks. PageRankMR.multiply
 * multiplies one row of blocks by a grid. matrix() builds the inputs, and assertBlocks compares
 * every block cell by cell with its part of the whole.
 */
package ai.mr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import ai.index.PageRankMR;
import ai.index.utils.SparseMatrixUtils;
import ai.mr.container.PRMatrixContainer;
import ai.mr.mapper.BaseMapper;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.ujmp.core.Matrix;
import org.ujmp.core.SparseMatrix;

class ContainerTest {

	private static IMapper mapper(Supplier<List<?>> work) {
		// Each test's lambda decides what myMapping returns or throws.
		return new BaseMapper() {
			@Override
			public List<?> myMapping() {
				return work.get();
			}
		};
	}

	/** A rows x columns matrix, not symmetric, with some cells left empty. */
	private static Matrix matrix(int rows, int columns) {
		Matrix m = SparseMatrix.Factory.zeros(rows, columns);
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				// Cells where i + j is a multiple of 3 stay zero. The value i*10 + j differs
				// between (i, j) and (j, i), so a transposed or shifted block fails.
				if ((i + j) % 3 != 0) {
					m.setAsDouble(i * 10 + j, i, j);
				}
			}
		}
		return m;
	}

	/** Each block equals its part of the whole matrix; blocks are rowSize x columnSize but the last. */
	private static void assertBlocks(Matrix whole, List<List<Matrix>> blocks, int rowSize, int columnSize) {
		// Ceiling division counts blocks: 5 rows in blocks of 2 give (5 + 2 - 1) / 2 = 3.
		assertEquals((whole.getRowCount() + rowSize - 1) / rowSize, blocks.size());
		for (int bi = 0; bi < blocks.size(); bi++) {
			assertEquals((whole.getColumnCount() + columnSize - 1) / columnSize, blocks.get(bi).size());
			for (int bj = 0; bj < blocks.get(bi).size(); bj++) {
				Matrix block = blocks.get(bi).get(bj);
				// The last block holds what is left; for 5 rows in blocks of 2, the third block
				// has min(2, 5 - 4) = 1 row.
				assertEquals(Math.min(rowSize, whole.getRowCount() - bi * rowSize), block.getRowCount());
				assertEquals(Math.min(columnSize, whole.getColumnCount() - bj * columnSize), block.getColumnCount());
				for (int i = 0; i < block.getRowCount(); i++) {
					for (int j = 0; j < block.getColumnCount(); j++) {
						assertEquals(whole.getAsDouble(bi * rowSize + i, bj * columnSize + j), block.getAsDouble(i, j), 1e-9);
					}
				}
			}
		}
	}

	@Test
	void containerRunsEveryMapperAndPassesAFailureOn() throws Exception {
		// Mappers add to this from whichever thread runs them, so the set must accept concurrent
		// adds.
		Set<Integer> done = ConcurrentHashMap.newKeySet();
		try (IContainer container = new PRMatrixContainer()) {
			for (int i = 0; i < 20; i++) {
				int n = i;
				container.registerMapper(mapper(() -> {
					done.add(n);
					return null;
				}));
			}
			container.run();
		}
		// Twenty ids mean each mapper ran by the time run and close returned.
		assertEquals(20, done.size());

		IllegalStateException failure = new IllegalStateException("mapper failed");
		PRMatrixContainer container = new PRMatrixContainer();
		container.registerMapper(mapper(() -> List.of()));
		container.registerMapper(mapper(() -> {
			throw failure;
		}));
		// The mapper's exception must leave run as the same object, not wrapped.
		assertSame(failure, assertThrows(IllegalStateException.class, container::run));
		container.close();
		// A second close must not throw.
		container.close();
	}

	@Test
	void splitMatrixCutsUnevenBlocks() {
		Matrix m = matrix(5, 7);
		assertBlocks(m, SparseMatrixUtils.splitMatrix(m, 2, 3), 2, 3);
		Matrix row = SparseMatrix.Factory.zeros(2, 5);
		// A single non-zero cell sits in the last column; cutting 2x5 into 2x5 blocks must give
		// one block equal to the whole.
		row.setAsDouble(7.0, 1, 4);
		assertBlocks(row, SparseMatrixUtils.splitMatrix(row, 2, 5), 2, 5);
	}

	@Test
	void multiplyOfBlocksEqualsTheWholeProduct() {
		Matrix k = matrix(2, 5);
		Matrix m = matrix(5, 5);
		Matrix product = k.mtimes(m);
		// k becomes one row of blocks sized 2x2, 2x2 and 2x1, and m becomes a 3x3 grid. multiply
		// must sum block products over the shared index to give the product's 2x5 blocks.
		List<Matrix> kBlocks = SparseMatrixUtils.splitMatrix(k, 2, 2).get(0);
		List<Matrix> result = new PageRankMR().multiply(kBlocks, SparseMatrixUtils.splitMatrix(m, 2, 2));
		assertBlocks(product, List.of(result), 2, 2);
	}
}
