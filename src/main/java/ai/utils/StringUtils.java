package ai.utils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern WORD_PATTERN = Pattern.compile("[A-Za-z0-9]+|\\p{IsHan}+");

	/**
	 * True when the text has no character outside ASCII.
	 */
	public static boolean isPureEnglish(String str) {
		return str.chars().allMatch(c -> c < 128);
	}

	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * English words are lower-cased runs of letters and digits. Every part of a run of Chinese
	 * characters is returned, so that a dictionary word inside the run is found.
	 */
	public static Set<String> splitToWords(String str) {
		Set<String> words = new HashSet<>();
		Matcher m = WORD_PATTERN.matcher(str);
		while (m.find()) {
			String word = m.group();
			if (word.charAt(0) < 128) {
				words.add(word.toLowerCase());
				continue;
			}
			for (int i = 0; i < word.length(); i++) {
				for (int j = i + 1; j <= word.length(); j++) {
					words.add(word.substring(i, j));
				}
			}
		}
		return words;
	}

	/**
	 * Turns every run of characters that the mode does not count as word characters into a single
	 * space. The mode is a bit mask: 1 keeps English letters and digits, 2 Chinese characters.
	 */
	public static String toPureText(String str, int mode) {
		String word = ((mode & 1) != 0 ? "A-Za-z0-9" : "") + ((mode & 2) != 0 ? "\\p{IsHan}" : "");
		return str.replaceAll("[^" + word + "]+", " ").trim();
	}
}
