/*
 * Feeds log snippets in many timestamp styles to LogFilterUtil.logFilter and compares the map it
 * returns. Each message, with its timestamp prefix removed, maps to the epoch milliseconds of the
 * lines that carried it, in the order they appear. Undated lines take the time of the dated line
 * above them. Text with no recognized date gives null.
 */
package ai.index.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Run in UTC, where "HH:mm:ss" reads the start of a Sybase errorlog line as a time after the epoch.
 */
class LogFilterUtilTest {
	private static final long T = 1461776000000L; // 2016-04-27 16:53:20 UTC

	@BeforeAll
	static void utc() {
		// TimeZone.setDefault changes the zone for the whole JVM, so tests run later in the same
		// JVM also see UTC.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	private static void assertLog(Map<String, List<Long>> expected, String log) {
		// The input log is the failure message, so a mismatch shows which sample failed.
		assertEquals(expected, LogFilterUtil.logFilter(log), log);
	}

	@Test
	void genericDatePatterns() {
		assertLog(Map.of("INFO started", List.of(T + 232)), "2016-04-27 16:53:20,232 INFO started");
		// The fraction counts milliseconds rather than being read as a decimal, so ".23" adds 23,
		// not 230.
		assertLog(Map.of("INFO started", List.of(T + 23)), "2016-04-27 16:53:20.23 INFO started");
		assertLog(Map.of("INFO started", List.of(T), "  at Main.run", List.of(T)), "2016-04-27 16:53:20 INFO started\n  at Main.run");
		// With no year the date falls in 1970: 116 whole days before April 27 give 10 022 400 000
		// ms, and 16:53:20 adds 60 800 000.
		assertLog(Map.of("host sshd: started", List.of(10083200000L)), "Apr 27 16:53:20 host sshd: started");
		// A bare time of day is read on January 1, 1970.
		assertLog(Map.of("INFO started", List.of(60800000L)), "16:53:20 INFO started");
		assertLog(Map.of("INFO started", List.of(T + 232)), "2016-04-27T16:53:20.232+0000 INFO started");
		assertLog(Map.of("INFO started", List.of(1462443776000L)), "Thu May 05 10:22:56 2016 INFO started");
		// The time is read, but re-formatted in UTC the date differs from the text, which stays whole.
		String line = "[16-1-29 18:27:48:616 GMT-08:00] INFO started";
		assertLog(Map.of(line, List.of(1454120868616L)), line);
	}

	@Test
	void webLogic() {
		// Each bracketed field after the date becomes its own key at the same time; the first
		// three keep a trailing space.
		assertLog(Map.of("Notice ", List.of(T), "WebLogicServer ", List.of(T), "BEA-000365 ", List.of(T),
				"Server state changed to RUNNING", List.of(T)),
				"<Apr 27, 2016 4:53:20 PM UTC> <Notice> <WebLogicServer> <BEA-000365> <Server state changed to RUNNING>");
	}

	@Test
	void mysql() {
		// A repeated message collects both of its times in one list: T at 20 s and T + 2000 at 22
		// s.
		assertLog(Map.of("[Note] Plugin 'FEDERATED' is disabled.", List.of(T, T + 2000),
				"InnoDB: Started; log sequence number 0 44233", List.of(T + 1000)),
				"160427 16:53:20 [Note] Plugin 'FEDERATED' is disabled.\n"
						+ "160427 16:53:21 InnoDB: Started; log sequence number 0 44233\n"
						+ "160427 16:53:22 [Note] Plugin 'FEDERATED' is disabled.");
	}

	@Test
	void tomcat() {
		assertLog(Map.of("org.apache.catalina.startup.Catalina start", List.of(T + 232),
				"INFO: Server startup in 1234 ms", List.of(T + 232)),
				"Apr 27, 2016 4:53:20,232 PM UTC org.apache.catalina.startup.Catalina start\nINFO: Server startup in 1234 ms");
	}

	@Test
	void tuxedo() {
		// The six digits before the '.' are HHmmss alone, so 165320 gives 60 800 000 ms, and that
		// prefix is cut from the key.
		assertLog(Map.of("myhost!tmboot.1234.1.-2: CMDTUX_CAT:1851: INFO: TMBOOT started", List.of(60800000L)),
				"165320.myhost!tmboot.1234.1.-2: CMDTUX_CAT:1851: INFO: TMBOOT started");
	}

	@Test
	void sybase() {
		// The numeric prefix is removed along with the date; ".10" adds 10 ms, so the second line
		// is T + 1010.
		assertLog(Map.of("kernel  SySAM: Checked out license ASE_CORE", List.of(T + 23),
				"kernel  Using config area from primary master device.", List.of(T + 1010)),
				"00:0002:00000:00000:2016/04/27 16:53:20.23 kernel  SySAM: Checked out license ASE_CORE\n"
						+ "00:0002:00000:00000:2016/04/27 16:53:21.10 kernel  Using config area from primary master device.");
	}

	@Test
	void db2() {
		// The offset counts minutes east of UTC and is subtracted; on the last line, -300 adds
		// five hours.
		long t = T + 232 - 8 * 3600000L; // +480 minutes
		assertLog(Map.of("I1234A567          LEVEL: Warning", List.of(t), "PID     : 4321     TID : 1     PROC : db2sysc",
				List.of(t), "MESSAGE : ADM7513W  Database manager has started.", List.of(t),
				"I1802A410          LEVEL: Info", List.of(T + 1000 + 5 * 3600000L)),
				"2016-04-27-16.53.20.232000+480 I1234A567          LEVEL: Warning\n"
						+ "PID     : 4321     TID : 1     PROC : db2sysc\n"
						+ "MESSAGE : ADM7513W  Database manager has started.\n"
						+ "2016-04-27-16.53.21.000000-300 I1802A410          LEVEL: Info");
	}

	@Test
	void unknownText() {
		// With no dated line anywhere, the result is null rather than an empty map.
		assertNull(LogFilterUtil.logFilter("hello world\nnothing dated here"));
	}
}
