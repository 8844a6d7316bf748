/*
 * Reads lines prefixed by a seven-character HHmmss. time and keeps the remaining text as the
 * message.
 */
package ai.filter.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TuxedoLogFilter extends LogFilter {

	public TuxedoLogFilter() {
		super.setFormatter(new  SimpleDateFormat("HHmmss.", Locale.US));
	}
	
	@Override
	public String removeDate(String str) {
		String result = str.substring(7, str.length());
		return result;
	}	
}
