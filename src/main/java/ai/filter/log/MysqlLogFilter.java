/*
 * Gives the inherited log filter a two-digit-year timestamp pattern, parsed under the US locale.
 */
package ai.filter.log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MysqlLogFilter extends LogFilter {

	public MysqlLogFilter() {
		// MySQL error log: "160427 16:53:20 [Note] ...".
		super.setFormatter(new SimpleDateFormat("yyMMdd HH:mm:ss", Locale.US));
	}
}
