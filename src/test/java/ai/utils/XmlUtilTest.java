/*
 * Checks XmlUtil's conversions. A two-level map survives map2Xml and xml2Map, including the
 * escaped "<", ">" and "&". xml2MapWithDuplicates lists every same-named element and keeps nested
 * content as inner XML, and readStringXmlOut keeps only the last value for a repeated name.
 */
package ai.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XmlUtilTest {

	@Test
	void map2XmlRoundTripsThroughXml2Map() {
		Map<String, Map<String, String>> map = Map.of("result0", Map.of("host", "web <server> & co", "app", "billing"),
				"result1", Map.of("app", "crm"));
		String xml = XmlUtil.map2Xml("SmaResult", map);
		assertEquals(map, XmlUtil.xml2Map(xml));
	}

	@Test
	void xml2MapWithDuplicatesKeepsEveryElementAndItsChildren() {
		assertEquals(Map.of("a", List.of("1", "2"), "b", List.of("<c>x</c><d>y</d>")),
				XmlUtil.xml2MapWithDuplicates("<root><a>1</a><a>2</a><b><c>x</c><d>y</d></b></root>"));
	}

	@Test
	void readStringXmlOutKeepsTheLastOfARepeatedElement() {
		assertEquals(Map.of("a", "2", "b", "3"), XmlUtil.readStringXmlOut("<root><a>1</a><a>2</a><b>3</b></root>"));
	}
}
