package ai.core.matrix;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Longest common substring, counted in tokens.
 */
public class LCS {

	/**
	 * Returns the longest run of tokens that a and b share, joined by the separator. The texts are
	 * cut into tokens at the separator, or into single characters when it is "". With all, every
	 * distinct run of that length is returned, in the order found in a; else only the first. The
	 * array is empty when nothing is shared. Case-sensitive.
	 */
	public static String[] lcs(String a, String b, String separator, boolean all) {
		String[] x = tokens(a, separator);
		String[] y = tokens(b, separator);
		int[][] len = new int[x.length + 1][y.length + 1];
		int best = 0;
		Set<Integer> ends = new LinkedHashSet<>();
		for (int i = 1; i <= x.length; i++) {
			for (int j = 1; j <= y.length; j++) {
				if (!x[i - 1].equals(y[j - 1])) {
					continue;
				}
				len[i][j] = len[i - 1][j - 1] + 1;
				if (len[i][j] > best) {
					best = len[i][j];
					ends.clear();
				}
				if (len[i][j] == best && (all || ends.isEmpty())) {
					ends.add(i);
				}
			}
		}
		Set<String> runs = new LinkedHashSet<>();
		for (int end : ends) {
			runs.add(String.join(separator, Arrays.copyOfRange(x, end - best, end)));
		}
		return runs.toArray(new String[0]);
	}

	private static String[] tokens(String s, String separator) {
		return s.split(separator.isEmpty() ? "" : Pattern.quote(separator));
	}
}
