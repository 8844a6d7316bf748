/*
 * Reads the leading timestamp of a db2diag.log record: removeDate cuts it off, and getTime turns
 * it into epoch milliseconds using the record's own UTC offset, or -1 when the stamp is absent or
 * invalid.
 */
package ai.filter.log;

import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DB2LogFilter extends LogFilter {
	/**
	 * A db2diag.log record starts with its local time, to the microsecond, and that time's offset
	 * from UTC in minutes: "2016-04-27-16.53.20.232000+480 I1234A567 LEVEL: Warning".
	 */
	private static final Pattern pattern = Pattern.compile("^(\\d{4}-\\d{2}-\\d{2}-\\d{2}\\.\\d{2}\\.\\d{2}\\.\\d{6})([+-]\\d{1,4})");
	private static final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss.SSSSSS");

	@Override
	public String removeDate(String str) {
		Matcher matcher = pattern.matcher(str);
		// A line that does not start with a timestamp is returned unchanged.
		return matcher.find() ? str.substring(matcher.end()).trim() : str;
	}

	@Override
	public long getTime(String str) {
		Matcher matcher = pattern.matcher(str);
		if (!matcher.find()) {
			return -1;
		}
		try {
			// The offset is in minutes, so +480 gives 28800 seconds (UTC+8); an offset beyond 18
			// hours, or a bad date such as month 13, throws DateTimeException and yields -1.
			ZoneOffset offset = ZoneOffset.ofTotalSeconds(Integer.parseInt(matcher.group(2)) * 60);
			return LocalDateTime.parse(matcher.group(1), formatter).toInstant(offset).toEpochMilli();
		} catch (DateTimeException e) {
			return -1;
		}
	}
}
