/*
 * Turns line-based directive text into a flat dom4j document: each top-level "Name value" line
 * becomes a child of <config> named Name, holding the rest of the line as its text.
 */
package ai.index.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ApacheConfigParser implements IConfigParser {

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		boolean flag = false;
		String key;
		String value;
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith("#") || str.equals("")) {
				continue;
			}
			// A line wrapped in angle brackets flips the flag. The lines between one tag line and
			// the next are therefore skipped.
			if (str.startsWith("<") && str.endsWith(">")) {
				flag = !flag;
				continue;
			}
			if (flag) {
				continue;
			}
			String[] strs = str.split(" ", 2);

			// A directive with no argument has no space, so it is dropped.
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
