/*
 * Converts between XML strings and maps or dom4j documents. Every reader goes through parseText,
 * which turns off external entities and external DTD loading before parsing an in-memory string.
 * The map readers look only at the root's children, or at its grandchildren for xml2Map.
 * readStringXmlOut, xml2MapWithDuplicates and xml2Map rethrow parse errors as
 * IllegalArgumentException, while xml2Doc returns null instead. map2Xml builds a two-level
 * document by string concatenation.
 */
package ai.utils;

import ai.index.AiGlobalIndex;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml 相关 字符串转xml，xml变字符串，
 */
public class XmlUtil {
	
	/**
	 * Each flag is true when the global debug level is at least its number; only flag 2 is read
	 * here, to print the input of xml2MapWithDuplicates.
	 */
	private static boolean _DEBUG_1 = false,_DEBUG_2 = false,
			_DEBUG_3 = false,_DEBUG_4 = false,_DEBUG_5 = false;
	static {
		if ( AiGlobalIndex._DEBUG_LEVEL >= 5 ){
			_DEBUG_5 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 4 ){
			_DEBUG_4 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 3 ){
			_DEBUG_3 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 2 ){
			_DEBUG_2 = true;
		}
		if ( AiGlobalIndex._DEBUG_LEVEL >= 1 ){
			_DEBUG_1 = true;
		}
	}
	
	/**
	 * 解析字符串 XML转换为 MAP
	 */
	public static Map<String, String> readStringXmlOut(String xml) {
		Map<String, String> map = new HashMap<String, String>();
		Document doc = null;
		try {
			doc = parseText(xml); // 将字符串转为XML
		} catch (DocumentException e) {
			throw new IllegalArgumentException(e);
		}
		Element rootElt = doc.getRootElement(); // 获取根节点
		// Prints the root element name to standard output on every call.
		System.out.println("根节点：" + rootElt.getName());
		List<Element> elements = rootElt.elements();
		for (Element ele : elements) {
			// A repeated child name overwrites the earlier one, and getText keeps only the child's
			// own text; for example, <r><a>1</a><a>2</a></r> gives {a=2}.
			map.put(ele.getName(), ele.getText());
		}
		return map;
	}
	
	
	/**
	 * 解析字符串 XML转换为 MAP,包含重复的元素名（注意是元素名任务，亦或者说是 XML标签名称） <Map<String, Collection<String>>
	 */
	public static Map<String, Collection<String>> xml2MapWithDuplicates(
			String xml) {

		Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
		Document doc = null;
		if ( _DEBUG_2 ) {
			System.out.println("[DEBUG-2]Input String @xmlToMapWithDuplicates : "+ xml);  
		}
		
		try {
			doc = parseText(xml); // 将字符串转为XML
		} catch (DocumentException e) {
			throw new IllegalArgumentException(e);
		}
		
		Element rootElt = doc.getRootElement(); // 获取根节点
		List<Element> elements = rootElt.elements();
		// Children keep document order within each name's list, so repeated names do not overwrite
		// each other.
		for (Element ele : elements) {
			if (!map.containsKey(ele.getName()))
				map.put(ele.getName(), new ArrayList<String>());

			String content = getContent(ele);
			// A child with element children is stored as their serialized XML, and a child without
			// them falls back to its text; for example, <r><a><b>x</b></a><a>y</a></r> gives
			// {a=[<b>x</b>, y]}.
			if (content.trim().isEmpty())
				content = ele.getText();

			map.get(ele.getName()).add(content);
		}
		return map;
	}
	
	
	/**
	 * 解析字符串 XML转换为 MAP
	 */
	public static Map<String, Map<String, String>> xml2Map(String xml) {
		Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
		Document doc = null;
		try {
			doc = parseText(xml); // 将字符串转为XML
		} catch (DocumentException e) {
			throw new IllegalArgumentException(e);
		}
		Element rootElt = doc.getRootElement(); // 获取根节点
		List<Element> elements = rootElt.elements();
		for (Element ele : elements) {
			// 子元素
			List<Element> eleList = ele.elements();
			Map<String, String> eleMap = new HashMap<String, String>();
			// Grandchildren are keyed by name, so a repeated name keeps the last text, and a
			// repeated child name at the upper level replaces its whole inner map.
			for (Element e : eleList) {
				eleMap.put(e.getName(), e.getText());
			}
			map.put(ele.getName(), eleMap);
		}
		return map;
	}

	/**
	 * 解析 MAP 数据，返回 XML格式字符串
	 */
	public static String map2Xml(String root,
			Map<String, Map<String, String>> map) {
		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The root and key names are inserted unescaped, and only leaf values pass through
		// escapeXml; for example, root r and {a={b="x<y"}} give the declaration followed by
		// <r><a><b>x&lt;y</b></a></r>.
		xml.append("<" + root + ">");
		// Element order follows the maps' iteration order, which for a HashMap argument is not
		// insertion order.
		for (String key : map.keySet()) {
			xml.append("<" + key + ">");
			Map<String, String> subMap = map.get(key);
			for (String subKey : subMap.keySet()) {
				xml.append("<" + subKey + ">"
						+ StringEscapeUtils.escapeXml(subMap.get(subKey))
						+ "</" + subKey + ">");
			}
			xml.append("</" + key + ">");
		}
		xml.append("</" + root + ">");
		return xml.toString();
	}

	/**
	 * xml文档转换为文档类
	 */
	public static Document xml2Doc(String xml) {
		Document doc = null;
		try {
			doc = parseText(xml); // 将字符串转为XML
		} catch (DocumentException e) {
			// Unlike the other readers, a parse failure here only prints the stack trace and leads
			// to a null return.
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * 解析字符串为XML文档，不加载外部实体及外部DTD
	 */
	private static Document parseText(String xml) throws DocumentException {
		SAXReader reader = new SAXReader();
		// All three settings share one try block, so a parser that rejects the first feature also
		// skips the other two and then parses with its defaults.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		// Reads from the string itself through a StringReader, so no encoding is decoded from
		// bytes.
		return reader.read(new InputSource(new StringReader(xml)));
	}

	/**
	 * XMl标签--取出其--标签内容 ，注意此方式  仅适用于 有子元素的情况<br>
	 * &lt;abc&gt;&lt;def&gt;&lt;/def&gt;&lt;/abc&gt;
	 */
	private static String getContent(Element element) {
		// Concatenates the serialized XML of each direct child element and drops any text lying
		// between them; returns an empty string when there are no child elements.
		StringBuilder builder = new StringBuilder();
		Iterator<Element> i = element.elementIterator();
		while (i.hasNext()) {
			Element e = i.next();
			builder.append(e.asXML());
		}
		return builder.toString();
	}
}
