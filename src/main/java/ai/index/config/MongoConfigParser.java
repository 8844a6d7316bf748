/*
 * Converts indentation-based "key: value" text into nested dom4j elements under <config>. The
 * first indented non-comment line fixes the indentation unit, and each line's level is its leading
 * whitespace divided by that unit. A key with an empty value opens a new parent for deeper lines.
 * When the level drops, the loop climbs back through getParent().
 */
package ai.index.config;

import ai.utils.StringUtils;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class MongoConfigParser implements IConfigParser {

	/**
	 * Recomputed at the start of every parser call from that call's lines.
	 */
	private int indentationUnit;

	@Override
	public Document parser(final String configName,final String configContent) {
		final String[] lines = configContent.split("\\r?\\n");
		indentationUnit = getIndentationUnit(lines);
		Document doc = DocumentHelper.createDocument();
		Element root = doc.addElement("config");
		Element e = null;
		int lastLevel = 0;
		for (final String line : lines) {
			final String str = line.trim();
			if (str.startsWith("#") || str.equals("")) {
				continue;
			}
			// 没有缩进行时所有行都在第0层
			final int level = indentationUnit == 0 ? 0 : getIndentation(line) / indentationUnit;
			// Splits the untrimmed line at the first colon only, so a value such as host:port
			// keeps its colon.
			final String[] strs = line.split(":", 2);
			// Lines without a colon, such as list items, are skipped.
			if (strs.length < 2) {
				continue;
			}
			final String key = strs[0].trim();
			final String value = strs[1].trim();
			if (level == 0) {
				e = root.addElement(key).addText(value);
				lastLevel = level;
			} else if (level - lastLevel == 1 || level - lastLevel == 0) {
				if (StringUtils.isEmpty(value)) {
					e = e.addElement(key);
					// Children of the new element sit one level deeper, hence level + 1.
					lastLevel = level + 1;
				} else {
					e.addElement(key).addText(value);
					lastLevel = level;
				}
			} else if (level - lastLevel < 0) {
				int count = lastLevel - level;
				while (count > 0) {
					e = e.getParent();
					count--;
				}
				if (StringUtils.isEmpty(value)) {
					e = e.addElement(key);
					lastLevel = level + 1;
				} else {
					e.addElement(key).addText(value);
					lastLevel = level;
				}
			}
		}
		return doc;
	}

	/**
	 * Returns the indentation of the first indented non-comment line, or 0 when no line is
	 * indented.
	 */
	private int getIndentationUnit(final String[] lines) {
		int unit = 0;
		for (final String line : lines) {
			String str = line.trim();
			if (str.startsWith("#") || str.equals("")) {
				continue;
			}
			unit = getIndentation(line);
			if (unit > 0) {
				return unit;
			}
		}
		return unit;
	}

	/**
	 * Counts leading whitespace characters, with a tab counting as one, the same as a space.
	 */
	private int getIndentation(final String line) {
		int count = 0;
		for (int i = 0; i < line.length(); i++) {
			if (!Character.isWhitespace(line.charAt(i))) {
				break;
			}
			count++;
		}
		return count;
	}

}
