/*
 * Parses configuration text that is already XML into a dom4j document, using a SAXReader that does
 * not load external entities or external DTDs.
 */
package ai.index.config;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class BasicXmlParser implements IConfigParser {

	@Override
	public Document parser(final String configName,final String configContent) {
		Document doc = null;
		try {
			// 禁止加载外部实体和外部DTD
			SAXReader reader = new SAXReader();
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = reader.read(new StringReader(configContent));
		} catch (DocumentException | SAXException e) {
			// On a parse error the stack trace is printed and null is returned, so callers get
			// null instead of an exception.
			e.printStackTrace();
		}
		return doc;
	}

}
