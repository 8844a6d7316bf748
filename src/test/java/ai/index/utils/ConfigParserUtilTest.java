/*
 * Feeds sample configuration text for each product key to ConfigParserUtil.parser and compares the
 * serialized root element with the XML it should yield. XML products pass through as their own
 * tree. Line-based formats become a config element with one child per setting, named by the key
 * and holding the value, and their comment and blank lines are dropped. Unparsable XML and an
 * unknown product key both give null rather than a document.
 */
package ai.index.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.dom4j.Document;
import org.junit.jupiter.api.Test;

class ConfigParserUtilTest {

	/** The document as XML, without its declaration. */
	private static String parse(String product, String content) {
		Document doc = ConfigParserUtil.parser(product, "test.conf", content);
		return doc.getRootElement().asXML();
	}

	@Test
	void xmlProducts() {
		// Each of these five keys must yield the same tree, with the declaration and the newline
		// before the root left out.
		for (String product : new String[] { "hadoop", "JBoss", "weblogic", "websphere", "activemq" }) {
			assertEquals("<configuration><property><name>a</name></property></configuration>",
					parse(product, "<?xml version=\"1.0\"?>\n<configuration><property><name>a</name></property></configuration>"));
		}
		// An unclosed root is not well-formed, and the expected result is null rather than an
		// exception.
		assertNull(ConfigParserUtil.parser("hadoop", "bad.xml", "<configuration>"));
	}

	@Test
	void linux() {
		// Dotted keys stay as element names and spaces around '=' are trimmed. The indented '#'
		// line is still a comment, and the CRLF leaves no carriage return in the value. Only the
		// first '=' splits, so "core=%e" stays whole.
		assertEquals("<config><net.ipv4.ip_forward>1</net.ipv4.ip_forward><kernel.shmmax>68719476736</kernel.shmmax>"
				+ "<kernel.core_pattern>core=%e</kernel.core_pattern></config>",
				parse("linux", "# Kernel sysctl configuration\n\nnet.ipv4.ip_forward = 1\n  # kernel.shmall = 4\n"
						+ "kernel.shmmax=68719476736\r\nkernel.core_pattern = core=%e\n"));
	}

	@Test
	void goldengate() {
		// The first run of whitespace splits key from value, the rest of the line with its commas
		// and spaces is the value, and "--" lines are comments.
		assertEquals("<config><PORT>7809</PORT><DYNAMICPORTLIST>7810-7820, 7830</DYNAMICPORTLIST></config>",
				parse("goldengate", "-- manager\nPORT 7809\nDYNAMICPORTLIST 7810-7820, 7830\n"));
		// A keyword with nothing after it becomes an empty element.
		assertEquals("<config><EXTRACT>ext1</EXTRACT><GETTRUNCATES></GETTRUNCATES></config>",
				parse("goldengate", "EXTRACT ext1\nGETTRUNCATES\n"));
	}

	@Test
	void infomix() {
		assertEquals("<config><DBSERVERNAME>ol_informix1210</DBSERVERNAME><SERVERNUM>0</SERVERNUM></config>",
				parse("infomix", "# onconfig\nDBSERVERNAME ol_informix1210\n\nSERVERNUM 0\n"));
		// Trailing blanks after a key give an empty value, not a one-space one.
		assertEquals("<config><DBSERVERALIASES></DBSERVERALIASES><ROOTNAME>rootdbs</ROOTNAME></config>",
				parse("infomix", "DBSERVERALIASES   \nROOTNAME rootdbs\n"));
	}

	@Test
	void sqlserver() {
		// The [OPTIONS] header adds no level, the quotes around a value are stripped, and ';'
		// starts a comment.
		assertEquals("<config><FEATURES>SQLENGINE,FULLTEXT</FEATURES><INSTANCENAME>MSSQLSERVER</INSTANCENAME></config>",
				parse("sqlserver", "; setup\n[OPTIONS]\nFEATURES=\"SQLENGINE,FULLTEXT\"\nINSTANCENAME = MSSQLSERVER\n"));
	}

	@Test
	void sybase() {
		// Here each [section] becomes a parent element that holds its settings.
		assertEquals("<config><network><listen_port>5000</listen_port></network><cache><size>64M=x</size></cache></config>",
				parse("sybase", "# server\n[network]\nlisten_port = 5000\n[cache]\nsize = 64M=x\n"));
		// Spaces, ':' and '/' in names become '_', so "Disk I/O" gives Disk_I_O, and leading tabs
		// are dropped.
		assertEquals("<config><Named_Cache_default_data_cache><cache_size>DEFAULT</cache_size></Named_Cache_default_data_cache>"
				+ "<Disk_I_O><number_of_devices>10</number_of_devices></Disk_I_O></config>",
				parse("sybase", "[Named Cache:default data cache]\n\tcache size = DEFAULT\n[Disk I/O]\n\tnumber of devices = 10\n"));
	}

	@Test
	void apache() {
		// Lines inside the Directory block and the bare UseCanonicalName are dropped.
		assertEquals("<config><Listen>80</Listen><ServerName>www.example.com:80</ServerName></config>",
				parse("apache", "# httpd.conf\nListen 80\n<Directory \"/var/www\">\n    Options Indexes\n</Directory>\n"
						+ "ServerName www.example.com:80\nUseCanonicalName\n"));
	}

	@Test
	void db2() {
		// The last parenthesized name before '=' names the element, so "(4KB)" is passed over.
		// Lines without one, such as the banner and the release level, are skipped. An empty right
		// side gives an empty element.
		assertEquals("<config><CPUSPEED>4.000000e-07</CPUSPEED><NUMDB>32</NUMDB><DIAGPATH></DIAGPATH>"
				+ "<INSTANCE_MEMORY>AUTOMATIC(4254720)</INSTANCE_MEMORY></config>",
				parse("db2", "\n          Database Manager Configuration\n\n Node type = Enterprise Server Edition\n\n"
						+ " Database manager configuration release level            = 0x1500\n"
						+ " CPU speed (millisec/instruction)             (CPUSPEED) = 4.000000e-07\n"
						+ " Max number of concurrently active databases     (NUMDB) = 32\n"
						+ " Diagnostic data directory path               (DIAGPATH) =\n"
						+ " Size of instance shared memory (4KB)  (INSTANCE_MEMORY) = AUTOMATIC(4254720)\n"));
	}

	@Test
	void mongodb() {
		// Indentation nests: a "key:" line with nothing after it opens an element that holds the
		// more deeply indented lines below it.
		assertEquals("<config><systemLog><destination>file</destination><path>/var/log/mongodb/mongod.log</path></systemLog>"
				+ "<net><port>27017</port><tls><mode>disabled</mode></tls><bindIp>127.0.0.1</bindIp></net></config>",
				parse("mongodb", "# mongod.conf\nsystemLog:\n  destination: file\n  path: /var/log/mongodb/mongod.log\n\n"
						+ "net:\n  port: 27017\n  tls:\n    mode: disabled\n  bindIp: 127.0.0.1\n"));
		// A key whose children are "- item" entries becomes an empty element with its items
		// dropped, and nesting returns to the right level after each block.
		assertEquals("<config><storage><dbPath>/data/db</dbPath><journal><enabled>true</enabled></journal>"
				+ "<engine>wiredTiger</engine><directoryPerDB>true</directoryPerDB></storage>"
				+ "<net><bindIp/><tls><mode>disabled</mode></tls><compressors/><port>27017</port></net><quiet>true</quiet></config>",
				parse("mongodb", "storage:\n  dbPath: /data/db\n  journal:\n    enabled: true\n  engine: wiredTiger\n"
						+ "  directoryPerDB: true\nnet:\n  bindIp:\n    - 127.0.0.1\n  tls:\n    mode: disabled\n  compressors:\n"
						+ "    - snappy\n  port: 27017\nquiet: true\n"));
	}

	@Test
	void unknownProduct() {
		assertNull(ConfigParserUtil.parser("oracle", "init.ora", "processes=150"));
	}
}
