/*
 * Parses XML with DOM and mirrors its element and attribute structure into an XMLElement tree.
 * Each entry records a name, a path, a parent and a kind, but no text or attribute values. loopXml
 * parses the input, then addNode, loopAttr, loopNodeList and loopNode recurse. An element's
 * attributes are added before its child elements, and each child's subtree is built before the
 * child is attached. For example, <staff id="1"><emp/></staff> gives /staff, /staff/@id and
 * /staff/emp.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.components.cdmp.resource.xml.bean.XMLElement;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLTreeParser {

	/**
	 * Builds an XMLElement tree; the returned element itself mirrors the document's root element.
	 */
	public static XMLElement loopXml(
		InputStream inputStream) throws ParserConfigurationException, IOException, SAXException {
		XMLElement xmlElement = new XMLElement();

		// 将输入内容解析为一个 XML 文档,并且返回一个新的 DOM Document 对象
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbFactory.newDocumentBuilder();
		// Malformed input reaches the caller as SAXException, which is not wrapped.
		Document document = db.parse(inputStream);
		// Only the document element is walked, so comments or processing instructions beside it
		// leave no entry.
		if (document.hasChildNodes()) {
			Node rootNode = document.getDocumentElement();
			// The returned element is passed as both parent and target, so it mirrors the root
			// element itself.
			addNode(rootNode, xmlElement, xmlElement);
		}
		return xmlElement;
	}

	/**
	 * Like the stream overload, the returned element mirrors the root element itself; this one sets
	 * value type 2 and path "/name".
	 */
	public static XMLElement loopXml(
		byte[] xmlContent) throws ParserConfigurationException, IOException, SAXException {
		XMLElement xmlElement = new XMLElement();

		// 将输入内容解析为一个 XML 文档,并且返回一个新的 DOM Document 对象
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbFactory.newDocumentBuilder();
		Document document = db.parse(new ByteArrayInputStream(xmlContent));
		NodeList rootNodes = document.getChildNodes();
		if (rootNodes.getLength() == 0) {
			return xmlElement;
		}

		Node node = document.getDocumentElement();
		// Here the root gets a name, value type and path, but no parent or element type; its
		// descendants get both from addNode and addAttr.
		xmlElement.setNodeName(node.getNodeName());
		xmlElement.setValueType(2);
		xmlElement.setxPath(XMLConstants.N0DE_SEPARATOR + node.getNodeName());

		if (node.hasAttributes()) {
			loopAttr(node, xmlElement);
		}

		if (node.hasChildNodes()) {
			// The root node is passed as parentNode, so loopNodeList keeps only its direct
			// children.
			loopNodeList(node.getChildNodes(), xmlElement, node);
		}

		return xmlElement;
	}

	private static void loopNodeList(
		NodeList nodeList, XMLElement xmlElement, Node parentNode) {
		// A child whose name already exists under this element is skipped; later siblings are still
		// scanned.
		for (int count = 0; count < nodeList.getLength(); count++) {
			// Children are visited in document order, so of several same-named sibling elements
			// only the first is expanded, and its subtree stands for all of them.
			Node tempNode = nodeList.item(count);
			// 判断是否存在相同节点
			if (xmlElement.containElementName(tempNode.getNodeName())) {
				continue;
			}

			if (tempNode.getParentNode().isSameNode(parentNode)) {
				loopNode(tempNode, xmlElement);
			}

		}
	}

	private static void loopNode(
		Node tempNode, XMLElement xmlElement) {
		// Text, CDATA, comment and other node kinds fall through the switch and add nothing, so
		// element content is never recorded.
		switch (tempNode.getNodeType()) {
		case Node.ELEMENT_NODE:
			addNode(tempNode, xmlElement);
			break;
		case Node.ATTRIBUTE_NODE:
			addAttr(tempNode, xmlElement);
			break;
		}
	}

	private static void addAttr(
		Node node, XMLElement xmlElement) {
		XMLElement tempElement = new XMLElement();
		tempElement.setNodeName(node.getNodeName());
		// For example, attribute id under /staff/emp gives /staff/emp/@id. The entry gets no value
		// type and no children.
		tempElement.setxPath(xmlElement.getxPath() + XMLConstants.N0DE_SEPARATOR + XMLConstants.AT
				+ tempElement.getNodeName());
		tempElement.setParentXmlElement(xmlElement);
		tempElement.setElementType(ElementType.ATTRIBUTE);

		xmlElement.addChildren(tempElement);
	}

	private static void addNode(
		Node node, XMLElement xmlElement) {
		// The new entry is attached to its parent only after its whole subtree has been built.
		XMLElement tempElement = new XMLElement();
		addNode(node, xmlElement, tempElement);
		xmlElement.addChildren(tempElement);

	}

	private static void addNode(
		Node node, XMLElement xmlElement, XMLElement tempElement) {
		tempElement.setNodeName(node.getNodeName());
		// A parent with no path yet (the fresh root) counts as empty, so the root path becomes
		// "/staff" rather than "null/staff".
		tempElement.setxPath(((xmlElement.getxPath() == null) ? ""
				: xmlElement.getxPath()) + XMLConstants.N0DE_SEPARATOR + tempElement.getNodeName());
		tempElement.setParentXmlElement(xmlElement);
		tempElement.setElementType(ElementType.NODE);

		// Attributes are added first, so in any child list all attribute entries come before
		// element entries.
		if (node.hasAttributes()) {
			loopAttr(node, tempElement);
		}

		if (node.hasChildNodes()) {
			loopNodeList(node.getChildNodes(), tempElement, node);
		}
	}

	private static void loopAttr(
		Node node, XMLElement xmlElement) {
		if (node.hasAttributes()) {
			// Attribute nodes reach addAttr through loopNode's ATTRIBUTE_NODE case and skip the
			// duplicate-name check in loopNodeList.
			NamedNodeMap nodeMap = node.getAttributes();
			for (int i = 0; i < nodeMap.getLength(); i++) {
				Node tempNode = nodeMap.item(i);
				loopNode(tempNode, xmlElement);
			}
		}
	}

	public static void main(
		String[] args) throws IOException, ParserConfigurationException, SAXException {

		// The package path is opened as a file-system directory, so staff.xml must sit beside the
		// compiled class in a directory, not inside an archive.
		URL resource = XMLTreeParser.class.getResource("");
		InputStream inputStream = new FileInputStream(new File(resource.getPath() + "staff.xml"));
		XMLElement xmlElement = loopXml(inputStream);
		System.out.println(xmlElement);
	}

}
