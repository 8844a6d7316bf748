package ai.index.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The output of "db2 get dbm cfg" and "db2 get db cfg": a line such as
 * " Max number of concurrently active databases     (NUMDB) = 32" becomes <NUMDB>32</NUMDB>.
 * Lines without a parameter name in parentheses just before the first '=' are skipped.
 */
public class DB2ConfigParser implements IConfigParser {

	private static final Pattern PARAMETER = Pattern.compile("\\(([^()\\s]+)\\)$");

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		for (final String line : lines) {
			String[] strs = line.split("=", 2);
			if (strs.length < 2) {
				continue;
			}
			Matcher matcher = PARAMETER.matcher(strs[0].trim());
			if (!matcher.find()) {
				continue;
			}
			root.addElement(matcher.group(1)).addText(strs[1].trim());
		}
		return doc;
	}

}
