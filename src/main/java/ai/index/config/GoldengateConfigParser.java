package ai.index.config;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * One setting per line, split at the first space into element name and text. Lines starting with
 * -- are comments. A parameter without an argument gives an empty element.
 */
public class GoldengateConfigParser implements IConfigParser {

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		String key;
		String value;
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith("--") || str.equals("")) {
				continue;
			}
			// Limit 2 keeps spaces inside the value, e.g. "KEY a b" gives element KEY with text "a
			// b".
			String[] strs = str.split(" ", 2);
			key = strs[0].trim();
			value = strs.length < 2 ? "" : strs[1].trim();
			root.addElement(key).addText(value);
		}
		return doc;
	}

}
