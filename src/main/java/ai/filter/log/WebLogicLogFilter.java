/*
 * Parses WebLogic-style logs whose fields are wrapped in angle brackets. filter replaces the base
 * line walk: each line has its > characters removed and is split on <. The second piece is read as
 * the timestamp, and each later piece is recorded as its own key at that time. Lines with two or
 * fewer pieces add every piece at the time of the last stamped line. getTime tries two English and
 * two Chinese formats, with and without milliseconds.
 */
package ai.filter.log;

import ai.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebLogicLogFilter extends LogFilter {
	private SimpleDateFormat enFormatter = new SimpleDateFormat("MMM dd, yyyy h:mm:ss,SSS a z", Locale.US);
	private SimpleDateFormat zhFormatter = new SimpleDateFormat("yyyy-M-d ah时mm分ss,SSS秒 z", Locale.CHINA);
	
	private SimpleDateFormat enFormatter2 = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a z", Locale.US);
	private SimpleDateFormat zhFormatter2 = new SimpleDateFormat("yyyy-M-d ah时mm分ss秒 z", Locale.CHINA);
	
	/**
	 * Detection only needs one <BEA- tag with six digits anywhere in the text.
	 */
	private static final Pattern isWebLogicPattern = Pattern.compile("<BEA-(\\d{6})>");
	@Override
	public Map<String, List<Long>> filter(String logFile) {
		if(!isMatched(logFile)) {
			return null;
		}
		
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		
		// Split to lines
		String[] lines = logFile.split("\\r?\\n");
		long time=-1;
		for(int i=0; i<lines.length;i++){
			//split < >
			String[] strs = split(lines[i]);
			if(strs.length > 2){
				// An unrecognised date gives -1, and that -1 also carries over to the following
				// short lines.
				time = getTime(strs[1]); // set time
				for (int j=2;j<strs.length;j++){
					if(map.containsKey(strs[j])) {
						map.get(strs[j]).add(time);
					} else {
						List<Long> timeList = new ArrayList<Long>();
						timeList.add(time);
						map.put(strs[j], timeList);
					}
				}
			} else {
				// A line with no < gives a single piece, so the whole line becomes a key.
				for (int j=0;j<strs.length;j++){
					if(map.containsKey(strs[j])) {
						map.get(strs[j]).add(time);
					} else {
						List<Long> timeList = new ArrayList<Long>();
						timeList.add(time);
						map.put(strs[j], timeList);
					}
				}
			}
		}
		return map;
	}

	@Override
	public boolean isMatched(String logFile) {
		// Unlike the base class, no line list is stored here, because filter splits the text
		// itself.
		Matcher m = isWebLogicPattern.matcher(logFile);
		if (m.find()) {
			return true;
		}
		return false;
	}
	
	private String[] split(String line){
		line = line.replace(">", "");
		String[] strs = line.split("<");
		return strs;
	}

	@Override
	public long getTime(String date) {
		long time = -1;
		if(StringUtils.isPureEnglish(date)) {
			try {
				time = enFormatter.parse(date).getTime();
			} catch (ParseException e) {
				// Falls back to the variant without milliseconds when the first pattern fails.
				time = -1;
				try {
					time = enFormatter2.parse(date).getTime();
				} catch (ParseException e2) {
					time = -1;
				}
			}
		} else {
			try {
				time = zhFormatter.parse(date).getTime();
			} catch (ParseException e) {
				time = -1;
				try {
					time = zhFormatter2.parse(date).getTime();
				} catch (ParseException e2) {
					time = -1;
				}
			}
		}
		return time;
	}
}
