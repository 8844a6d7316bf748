package ai.index.config;

import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * INI style with sections. Each [name] becomes a child of <config>, and the key=value lines after
 * it go under that child. Characters other than letters, digits, '_', '.' and '-' in a section
 * name or key become '_', e.g. [Disk I/O] gives <Disk_I_O>. Lines without '=' are skipped.
 */
public class SybaseConfigParser implements IConfigParser {

	private static final Pattern NOT_IN_NAME = Pattern.compile("[^\\w.-]");

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		String key;
		String value;
		Element e = null;
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith("#") || str.equals("")) {
				continue;
			}
			if (str.startsWith("[") && str.endsWith("]")) {
				// Removes every square bracket in the line, not only the outer pair.
				e = root.addElement(NOT_IN_NAME.matcher(str.replace("[", "").replace("]", "")).replaceAll("_"));
				continue;
			}
			// The split happens at the first '=', so values may themselves contain '='.
			String[] strs = str.split("=", 2);
			if (strs.length < 2) {
				continue;
			}
			key = NOT_IN_NAME.matcher(strs[0].trim()).replaceAll("_");
			value = strs[1].trim();

			e.addElement(key).addText(value);
		}
		return doc;
	}

}
