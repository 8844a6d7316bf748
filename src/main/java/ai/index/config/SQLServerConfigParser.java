package ai.index.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * INI style. Lines starting with ; and [section] headers are skipped, so all key=value pairs land
 * flat under <config>. Lines without '=' are skipped.
 */
public class SQLServerConfigParser implements IConfigParser {

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		String key;
		String value;
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith(";") || str.startsWith("[") || str.equals("")) {
				continue;
			}
			String[] strs = str.split("=", 2);
			if (strs.length < 2) {
				continue;
			}
			key = strs[0].trim();
			// Double quotes are removed anywhere in the value, not only at its ends.
			value = strs[1].trim().replace("\"", "");
			root.addElement(key).addText(value);
		}
		return doc;
	}

}
