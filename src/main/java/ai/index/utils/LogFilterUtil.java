/*
 * Finds the first log filter that gives a non-empty result for a log file. A new filter list is
 * built on every call in a fixed order: the Sybase filter, then one BasicLogFilter per date
 * pattern in array order, then the WebLogic, MySQL, Tomcat, Tuxedo and DB2 filters. logFilter
 * stops at the first non-null, non-empty map.
 */
package ai.index.utils;

import ai.filter.log.BasicLogFilter;
import ai.filter.log.DB2LogFilter;
import ai.filter.log.MysqlLogFilter;
import ai.filter.log.SybaseLogFilter;
import ai.filter.log.TomcatLogFilter;
import ai.filter.log.TuxedoLogFilter;
import ai.filter.log.WebLogicLogFilter;
import ai.index.AiGlobalIndex;
import ai.index.log.ILogFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LogFilterUtil {

	/**
	 * Flag n is true when AiGlobalIndex._DEBUG_LEVEL is at least n.
	 */
	private static boolean	_DEBUG_1 = false ;
	private static boolean	_DEBUG_2 = false ;
	private static boolean	_DEBUG_3 = false ;
	private static boolean	_DEBUG_4 = false ;
	private static boolean	_DEBUG_5 = false ;
	static
	{
		if(AiGlobalIndex._DEBUG_LEVEL >= 5	)
			_DEBUG_5 = true;
		if(AiGlobalIndex._DEBUG_LEVEL >= 4	)
			_DEBUG_4 = true;
		if(AiGlobalIndex._DEBUG_LEVEL >= 3	)
			_DEBUG_3 = true;
		if(AiGlobalIndex._DEBUG_LEVEL >= 2	)
			_DEBUG_2 = true;
		if(AiGlobalIndex._DEBUG_LEVEL >= 1	)
			_DEBUG_1 = true;
	}

	// 依次尝试各过滤器，返回第一个非空的结果
	public static Map<String,List<Long>> logFilter(final String logFile) {
		// Built per call, so each call gets its own filter objects and SimpleDateFormat instances.
		List<ILogFilter> filters = generateFilters();

		Map<String,List<Long>> result = null;
		if(_DEBUG_1) System.out.println("[DEBUG-2]Comming into logFilter()@LogFilterUtil");
		for (final ILogFilter filter : filters) {
			result = filter.filter( logFile);
			// A null or empty map moves on to the next filter. When every filter fails, result
			// keeps whatever the DB2 filter returned, which may be null or empty.
			if (result != null && result.size() > 0) {
				break;
			}
		}

		if(_DEBUG_1) System.out.println("[DEBUG-2]Leaving logFilter()@LogFilterUtil");
		return result;
	}

	private static List<ILogFilter> generateFilters() {

		// The patterns cover, in turn: comma milliseconds, a dot fraction, whole seconds, a month
		// name without year, time only, ISO with zone offset, day-name with year, and a bracketed
		// GMT offset form.
		SimpleDateFormat _SDF0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS", Locale.US);
		SimpleDateFormat _SDF1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SS", Locale.US);
		SimpleDateFormat _SDF2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		SimpleDateFormat _SDF3 = new SimpleDateFormat("MMM dd HH:mm:ss", Locale.US);
		SimpleDateFormat _SDF4 = new SimpleDateFormat("HH:mm:ss", Locale.US);
		SimpleDateFormat _SDF5 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US); //2016-04-27 16:53:20.232+0800
		SimpleDateFormat _SDF6 = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.US); //Thu May 05 10:22:56 2016
		SimpleDateFormat _SDF7 = new SimpleDateFormat("[yy-M-dd H:mm:ss:SSS 'GMT'XXX]", Locale.US);//["16-1-29 18:27:48:616 GMT-08:00"]


		// The order of this array is the order in which the BasicLogFilter instances are tried.
		final SimpleDateFormat[] sdfs = new SimpleDateFormat[] { _SDF0, _SDF1, _SDF2, _SDF3, _SDF4, _SDF5, _SDF6, _SDF7};

		// The Sybase filter runs first: "HH:mm:ss" reads the leading "00:0002:00000" of an errorlog
		// line as a time after the epoch in some time zones. The other product-specific filters run
		// only after all eight generic date patterns have found nothing.
		List<ILogFilter> filters = new ArrayList<ILogFilter>();
		filters.add(new SybaseLogFilter());
		for (final SimpleDateFormat sdf : sdfs) {
			filters.add(new BasicLogFilter(sdf));
		}

		filters.add(new WebLogicLogFilter());
		filters.add(new MysqlLogFilter());
		filters.add(new TomcatLogFilter());
		filters.add(new TuxedoLogFilter());
		filters.add(new DB2LogFilter());
		// Thirteen filters in total: one Sybase filter, eight date-pattern filters and four
		// product filters.
		return filters;
	}

}
