/*
 * Parses Tomcat-style log dates, picking an English pattern with milliseconds and zone or a
 * Chinese-locale pattern depending on StringUtils.isPureEnglish. The inherited isMatched and
 * filter call this getTime, so detection follows the same two patterns.
 */
package ai.filter.log;

import ai.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TomcatLogFilter extends LogFilter {
	private SimpleDateFormat enFormatter = new SimpleDateFormat("MMM dd, yyyy h:mm:ss,SSS a z", Locale.US);
	/**
	 * Unlike enFormatter, this pattern has no milliseconds and no zone.
	 */
	private SimpleDateFormat zhFormatter = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.CHINA);

	@Override
	public String removeDate(String str) {
			String result = "";
			Date date = null;
			String dateStr = null;
		try {
			if(StringUtils.isPureEnglish(str)) {
				date = enFormatter.parse(str);
				dateStr = enFormatter.format(date);
			} else {
				date = zhFormatter.parse(str);
				dateStr = zhFormatter.format(date);
			}
			result = str.replace(dateStr,"").trim();
			// Each successful removal prints the date text and the remaining message to standard
			// output.
			System.out.println(dateStr);
			System.out.println(result);
		} catch (ParseException e) {
			result = str;
		} 
		return result;
	}
	
	@Override
	public long getTime(String date) {
		long time = -1;
		if(StringUtils.isPureEnglish(date)) {
			try {
				time = enFormatter.parse(date).getTime();
			} catch (ParseException e) {
				time = -1;
			}
		} else {
			try {
				time = zhFormatter.parse(date).getTime();
			} catch (ParseException e) {
				time = -1;
			}
		}
		return time;
	}
}
