/*
 * Runs three library helpers on inline sample text: it groups a short MySQL error log, parses a
 * sysctl file to XML, then passes per-message counts taken from the grouping to a threshold
 * selector, printing each result.
 */
import ai.calc.select.PairwiseHardThresholdSelector;
import ai.index.utils.ConfigParserUtil;
import ai.index.utils.LogFilterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Groups a MySQL error log by message, parses a sysctl.conf and keeps the messages seen more
 * than once.
 */
public class Example {
	public static void main(String[] args) {
		// Two of the three lines carry the same text after their timestamps; the InnoDB line
		// differs.
		String log = "160427 16:53:20 [Note] Plugin 'FEDERATED' is disabled.\n"
				+ "160427 16:53:21 InnoDB: Started; log sequence number 0 44233\n"
				+ "160427 16:53:25 [Note] Plugin 'FEDERATED' is disabled.\n";
		Map<String, List<Long>> messages = LogFilterUtil.logFilter(log);
		System.out.println("messages: " + messages);

		String sysctl = "# kernel settings\nnet.ipv4.ip_forward = 1\nvm.swappiness = 10\n";
		System.out.println("config: " + ConfigParserUtil.parser("linux", "sysctl.conf", sysctl).asXML());

		List<Pair<String, Double>> counts = new ArrayList<>();
		// Each count is the size of the message's list, widened to double because the selector
		// takes Pair<String, Double>.
		messages.forEach((message, times) -> counts.add(Pair.of(message, (double) times.size())));
		System.out.println("repeated: " + new PairwiseHardThresholdSelector<String>(1.0).select(counts));
	}
}
