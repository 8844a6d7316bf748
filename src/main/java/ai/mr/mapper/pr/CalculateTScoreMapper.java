/*
 * Tests one item's value against a shared sample summary and adds the item to a shared result set
 * when its score passes the threshold.
 */
package ai.mr.mapper.pr;

import ai.index.AiGlobalIndex;
import ai.mr.IMapper;
import ai.mr.mapper.BaseMapper;

import java.util.List;
import java.util.Set;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math3.stat.inference.TestUtils;

/**
 * Calculate T-Score and check the T-Score threshold.
 * Adds the items that match the restrictions to the result set.
 */
public class CalculateTScoreMapper extends BaseMapper implements IMapper {
	

	private static boolean _DEBUG_1 = false; // debug level 1
	private static boolean _DEBUG_2 = false; // debug level 2
	private static boolean _DEBUG_3 = false; // debug level 3
	private static boolean _DEBUG_4 = false; // debug level 4
	private static boolean _DEBUG_5 = false; // debug level 5
	
	static {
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
	

	@Override
	public List<?> myMapping() {
		final Object item = getParameters().get("ITEM");
		final double value = (double) getParameters().get("VALUE");
		final double threshold = (double) getParameters().get("THRESHOLD");
		final Set<Object> result = (Set<Object>) getParameters().get("RESULT");
		final DescriptiveStatistics stat = (DescriptiveStatistics) getParameters().get("DESCRIPTION");
		// TestUtils.t gives (sample mean - value) / (sd / sqrt(n)); negating makes sig grow as
		// value rises above the mean. With mean 2, sd 1, n 4 and value 3: t = (2 - 3) / 0.5 = -2,
		// so sig = 2.
		double sig = TestUtils.t(value, stat) * (-1);
		if(_DEBUG_5) {
			System.out.println(
					new StringBuilder("[DEBUG-5] Sig : ")
						.append(sig)
						.append(" -- Threshold : ")
						.append(threshold)
						.toString()
					);
		}
		// Strictly greater, so a score equal to the threshold is not kept.
		if(sig > threshold) {
			result.add(item);
		}
		return null;
	}

}
