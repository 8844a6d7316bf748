/*
 * Picks a configuration parser by product name and returns the dom4j document it builds from one
 * file's content. The product name is lower-cased before matching, so "MongoDB" and "mongodb"
 * choose the same parser. The XML-based products hadoop, jboss, weblogic, websphere and activemq
 * all share the one BasicXmlParser.
 */
package ai.index.utils;

import ai.index.config.ApacheConfigParser;
import ai.index.config.BasicXmlParser;
import ai.index.config.DB2ConfigParser;
import ai.index.config.GoldengateConfigParser;
import ai.index.config.IConfigParser;
import ai.index.config.InfomixConfigParser;
import ai.index.config.LinuxConfigParser;
import ai.index.config.MongoConfigParser;
import ai.index.config.SQLServerConfigParser;
import ai.index.config.SybaseConfigParser;

import org.dom4j.Document;

public class ConfigParserUtil {

	/**
	 * One instance of each parser is created when the class loads, and every call reuses it.
	 */
	private static IConfigParser basicXmlParser = new BasicXmlParser();
	private static IConfigParser linuxConfigParser = new LinuxConfigParser();
	private static IConfigParser goldengateConfigParser = new GoldengateConfigParser();
	private static IConfigParser infomixConfigParser = new InfomixConfigParser();
	private static IConfigParser sqlserverConfigParser = new SQLServerConfigParser();
	private static IConfigParser sybaseConfigParser = new SybaseConfigParser();
	private static IConfigParser apacheConfigParser = new ApacheConfigParser();
	private static IConfigParser db2ConfigParser = new DB2ConfigParser();
	private static IConfigParser mongoConfigParser = new MongoConfigParser();

	public static Document parser(final String product,final String configName,final String configContent) {

		Document doc = null;
		// product must not be null, because toLowerCase is called on it before any matching.
		switch (product.toLowerCase()) {
		case "hadoop":
			// configName is passed through unchanged; the parsers shown here build their document
			// from configContent alone.
			doc = basicXmlParser.parser(configName,configContent);
			break;

		case "jboss":
			doc = basicXmlParser.parser(configName,configContent);
			break;

		case "linux":
			doc = linuxConfigParser.parser(configName,configContent);
			break;

		case "goldengate":
			doc = goldengateConfigParser.parser(configName,configContent);
			break;

		case "infomix":
			doc = infomixConfigParser.parser(configName,configContent);
			break;

		case "sqlserver":
			doc = sqlserverConfigParser.parser(configName,configContent);
			break;

		case "sybase":
			doc = sybaseConfigParser.parser(configName,configContent);
			break;

		case "apache":
			doc = apacheConfigParser.parser(configName,configContent);
			break;

		case "db2":
			doc = db2ConfigParser.parser(configName,configContent);
			break;

		case "mongodb":
			doc = mongoConfigParser.parser(configName,configContent);
			break;

		case "weblogic":
			doc = basicXmlParser.parser(configName,configContent);
			break;

		case "websphere":
			doc = basicXmlParser.parser(configName,configContent);
			break;

		case "activemq":
			doc = basicXmlParser.parser(configName,configContent);
			break;

		// Any product not listed leaves doc null, and that null is returned without any parsing.
		default:
			break;
		}

		return doc;
	}
}
