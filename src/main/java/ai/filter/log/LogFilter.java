/*
 * Groups a log's messages by text and records the timestamp of each occurrence. isMatched splits
 * the text into lines and accepts it once a line up to index MAX_SEARCH_LINE parses as a date,
 * storing all lines as shared state. filter then walks those lines: a dated line's text, with the
 * date stripped, becomes a key, and undated continuation lines are filed under the last time seen.
 * Subclasses change the date rules by overriding getTime, removeDate or isMatched.
 */
package ai.filter.log;

import ai.index.log.ILogFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LogFilter implements ILogFilter {
	private String[] logLines;
	private SimpleDateFormat formatter;

	@Override
	public Map<String, List<Long>> filter(String logFile) {
		// isMatched must run first because it fills logLines; a log that doesn't match yields null
		// rather than an empty map.
		if(!isMatched(logFile)) {
			return null;
		}
				
		Map<String, List<Long>> map = new HashMap<String, List<Long>>();
		long time=-1;
		// Undated lines before the first dated line are ignored until this is set.
		boolean flag = false;
		for (int i = 0; i < logLines.length; i++) {
			long currTime = getTime(logLines[i]);
			if(currTime != -1){
				time = currTime;
				String str = removeDate(logLines[i]);
				flag=true;
				if(str.trim().equals("")){
					// nothing left after the date, skip the entry
					continue;
				}
				
				if(map.containsKey(str)) {
						map.get(str).add(time);
				} else {
					List<Long> timeList = new ArrayList<Long>();
					timeList.add(time);
					map.put(str, timeList);
				}
			
			} else if (flag) {
				// An undated line is its own key and gets the time of the latest dated line, so a
				// trace line after a line stamped at time t is recorded at t.
				if(map.containsKey(logLines[i])) {
					map.get(logLines[i]).add(time);
			} else {
				List<Long> timeList = new ArrayList<Long>();
				timeList.add(time);
				map.put(logLines[i], timeList);
			}
			}
		}
		
		return map;
	}
	
	public boolean isMatched(String logFile) {
		String[] lines = logFile.split("\\r?\\n");
		for(int i = 0; i< lines.length; i++){
			long n = getTime(lines[i]);
			// Requires n > 0, so a parsed date at or before the epoch does not count as a match.
			if( n > 0) {
				logLines = lines;
				return true;
			}
			if(i==MAX_SEARCH_LINE) {
				return false;
			}
		}
		return false;
	}

	public String removeDate(String str) {
		String result = "";
		try {
			// parse reads a date from the start of the line, and formatting it back gives the text
			// to cut out; any exception, including a missing formatter, leaves the line unchanged.
			Date date = formatter.parse(str);
			String dateStr = formatter.format(date);
			result = str.replace(dateStr,"").trim();
		} catch (Exception e) {
			result = str;
		}
		return result;
	}
	
	public long getTime(String str) {
		long time = -1;
		try {
			Date date = formatter.parse(str);
			time = date.getTime();
		} catch (Exception e) {
			time = -1;
		}
		return time;
	}
	
	/**
	 * @param formatter the formatter to set
	 */
	public void setFormatter(SimpleDateFormat formatter) {
		this.formatter = formatter;
	}

	/**
	 * @param logLines the logLines to set
	 */
	public void setLogLines(String[] logLines) {
		this.logLines = logLines;
	}		
}
