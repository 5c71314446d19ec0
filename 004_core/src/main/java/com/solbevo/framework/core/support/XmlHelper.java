/*
 * Parses XML from files and strings with JDOM (getXmlRoot) or dom4j (readXMLFile, readXMLString),
 * and extracts the text of the first node matched by an XPath expression. Each parser it builds
 * turns off external general and parameter entities. The File form of getTextOfElement reads the
 * file through ResourceHelper, parses it as a string and hides any failure behind an empty result.
 * The String form lets parse errors escape as a RuntimeException.
 */
package com.solbevo.framework.core.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * XML 工具类
 * 
 * 说明：根据应用环境需求，开发需要的相关方法。
 * 
 * 
 */
public class XmlHelper {
	public static final long serialVersionUID = 1L;

	/**
	 * 从Xml文件中获取根Element
	 * @param xmlFile xml文件
	 * @return 根Element
	 */
	public static Element getXmlRoot(String xmlFile) {
		// Each call builds its own SAXBuilder; checked parse and I/O failures are rethrown wrapped
		// in RuntimeException.
		SAXBuilder sb = new SAXBuilder();
		// 禁止解析外部实体
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		try {
			// xmlFile is a filesystem path, not a classpath name.
			Document doc = sb.build(new FileInputStream(xmlFile));
			Element element = doc.getRootElement();
			return element;
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		} catch (JDOMException e) {
			throw new RuntimeException(e);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 检索子节点的所有内容.
	 * @param currElement 当前Element
	 * @return List对象
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List getChildren(Element currElement) throws Exception {
		// JDOM returns the live list of child elements, so changing the list changes the tree.
		return currElement.getChildren();
	}
	/**
	 * 检索子节点
	 * @param currElement 当前Element
	 * @param nodeName 子节点名称
	 * @return 子节点
	 * @throws Exception
	 */
	public static Element getChild(Element currElement, String nodeName) throws Exception {
		// Returns the first direct child with that name and no namespace, or null when there is
		// none.
		return currElement.getChild(nodeName);
	}
	
	/**
	 * 获取元素名称
	 * @param currElement 当前Element
	 * @return 元素名称
	 * @throws Exception
	 */
	public static String getElementName(Element currElement) throws Exception {
		return currElement.getName();
	}

	/**
	 * 获取元素文本值.
	 * @param currElement 当前Element
	 * @return 文本值
	 * @throws Exception
	 */
	public static String getElementText(Element currElement) throws Exception {
		// Gives only the text held directly in this element, whitespace included, and not the text
		// of nested elements.
		return currElement.getText();
	}
	
	
	/**
	 * <b>readXMLFile方法说明：读取xml文件并返回Document <br></b>
	 * <b>函数返回值类型: Document<br></b>
	 * @see Document<br>
	 * <b>参数说明说明：filename为xml文件的绝对路径<br></b>
	 * @param filename
	 * @return Document
	 * @throws Exception
	 */
	public org.dom4j.Document readXMLFile(String filename) throws Exception {
		// This is an instance method, so callers need an XmlHelper object. Parse failures such as
		// a DocumentException propagate unchanged.
		org.dom4j.Document document = null;
		try {
			SAXReader saxReader = new SAXReader();			
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = saxReader.read(new File(filename));
			return document;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * <b>readXMLFile方法说明：读取xml文件并返回Document <br></b>
	 * <b>函数返回值类型: Document<br></b>
	 * @see Document<br>
	 * <b>参数说明说明：file为xml文件<br></b>
	 * @param file
	 * @return Document
	 * @throws Exception
	 */
	public  org.dom4j.Document readXMLFile(File file) throws Exception {
		org.dom4j.Document document = null;
		try {
			SAXReader saxReader = new SAXReader();			
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Behaves the same as the path form but reads the given File directly.
			document = saxReader.read(file);
			return document;
		} catch (Exception ex) {
			throw ex;
		}
	}
	

	
	
	/**
	 * readXMLString方法说明：读取xml文本并返回Document<br>
	 * 函数返回值类型: Document
	 * @see Document<br>
	 * <b>参数说明xmlContent为xml文本<br></b>
	 * @param xmlContent
	 * @return Document
	 */

	public static org.dom4j.Document readXMLString(String xmlContent) {
		org.dom4j.Document document = null;
		try {
			SAXReader saxReader = new SAXReader();
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// A null xmlContent makes the StringReader constructor throw NullPointerException,
			// which is caught and wrapped like any parse error.
			StringReader reader = new StringReader(xmlContent);
			document = saxReader.read(reader);
			return document;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}        
	}

	public static String getTextOfElement(String xmlContent,String elementName ){
		// elementName is an XPath expression evaluated by dom4j. Only the first matched node's
		// text is returned, and malformed XML escapes from readXMLString as a RuntimeException.
		org.dom4j.Document document = XmlHelper.readXMLString(xmlContent);
		
		// Example: "//config//testWebServiceUrl" applied to
		// <config><testWebServiceUrl>u</testWebServiceUrl></config> returns "u".
		List<Node> ls = document.selectNodes(elementName);
		if(CollectionUtils.isNotEmpty(ls)){
			Iterator iterator = ls.iterator();
			if(iterator.hasNext()){
				Node node = (Node)iterator.next();
				return node.getText();	 
			}
		}
		// An empty string, not null, signals that nothing matched, which is why callers such as
		// CommonConstants test with isNotEmpty.
		return "";
		
	}
	
	public static String getTextOfElement(File file,String elementName ){
		try {
			// A missing file throws inside the try and is caught, so the method returns "" just as
			// it does for no match. Null content from a failed read also ends as "".
			String xmlContent = ResourceHelper.getXmlFromFile(file);
			org.dom4j.Document document = XmlHelper.readXMLString(xmlContent);
			List<Node> ls = document.selectNodes(elementName);
			if(CollectionUtils.isNotEmpty(ls)){
				Iterator iterator = ls.iterator();
				if(iterator.hasNext()){
					Node node = (Node)iterator.next();
					return node.getText();	 
				}
			}
		} catch (Exception e) {
			
		}
		return "";
	}

	public static void main(String[] args) {
		// Parses a sample message and selects its value element through getTextOfElement; the
		// result is not used.
		String msg = "<message><control/><operation><returnValue><type>Page</type><value><![CDATA[VUVzREJCUUFDQUFJQUdaVE16d0FBQUFBQUFBQUFBQUFBQUFCQUFBQU1PMmE3MC9iUmhqSDMvZXZpaGxYRC9TZUVmVUVzSENQQWFoZXowQkFBQQ0KcXlBQUFBPT0=]]></value></returnValue></operation></message>";
		getTextOfElement(msg,"//message//operation//value") ;
	}
}
