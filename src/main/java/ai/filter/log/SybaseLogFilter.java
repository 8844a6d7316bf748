/*
 * Reads Sybase-style server log lines. A line matches when a numeric prefix is followed by a date;
 * the date is read from fixed character positions, and the message is everything from offset 43
 * on.
 */
package ai.filter.log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SybaseLogFilter extends LogFilter {
	/**
	 * This formatter belongs to this class and is used only by the getTime override below.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SS", Locale.US);
	/**
	 * The prefix is 20 characters of digit groups and colons, followed by a 22-character date,
	 * which puts the date at offsets 20 to 41.
	 */
	private static final Pattern pattern = Pattern.compile("^\\d{2}:\\d{4}:\\d{5}:\\d{5}:\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}.\\d{2}");
	
	@Override
	public boolean isMatched(String logFile) {		
		String[] lines = logFile.split("\\r?\\n");
		for(int i = 0; i< lines.length; i++){
			Matcher matcher = pattern.matcher(lines[i]);
			if( matcher.find() ) {
				super.setLogLines(lines);
				return true;
			}
			if(i==MAX_SEARCH_LINE) {
				return false;
			}
		}
		return false;
	}
	
	@Override
	public String removeDate(String str) {
		// Drops the prefix, the date and the one character after it.
		String result = str.substring(43, str.length());
		return result;
	}
	
	@Override
	public long getTime(String str) {
		long time = -1;
		// the date occupies characters 20 to 42
		if(str.length()<42){
			return time;
		}
		String subStr = str.substring(20, 42);
		try {
			Date date = formatter.parse(subStr);
			time = date.getTime();
		} catch (ParseException e) {
			time = -1;
		}
		return time;
	}
}
