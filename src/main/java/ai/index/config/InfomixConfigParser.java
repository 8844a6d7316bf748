package ai.index.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * One parameter per line, split at the first space into element name and text. # lines and blank
 * lines are skipped, and a parameter without a value gives an empty element.
 */
public class InfomixConfigParser implements IConfigParser {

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
			// Limit 2 keeps the value whole, e.g. "KEY srv 1" gives element KEY with text "srv 1".
			String[] strs = str.split(" ", 2);
			key = strs[0].trim();
			value = strs.length < 2 ? "" : strs[1].trim();
			root.addElement(key).addText(value);
		}
		return doc;
	}

}
