package ai.index.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * key = value lines such as sysctl.conf, split at the first '='. # lines, blank lines and lines
 * without '=' are skipped.
 */
public class LinuxConfigParser implements IConfigParser {

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		String key;
		String value;
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith("#") || str.equals("")) {
				continue;
			}
			String[] strs = str.split("=", 2);
			if (strs.length < 2) {
				continue;
			}
			key = strs[0].trim();
			value = strs[1].trim();
			root.addElement(key).addText(value);
		}
		return doc;
	}

}
