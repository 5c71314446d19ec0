/*
 * Parses an inline schema and an inline document, writes each root's children as path:type
 * strings, and compares them with expected lists. The schema test covers elements, an attribute
 * and a complex type that refers to itself. The document test covers a repeated child.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.components.cdmp.resource.xml.bean.XMLElement;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * XSDTreeParser and XMLTreeParser turn a small schema and document into element trees.
 */
public class XmlTreeParserTest {

	/**
	 * path:type of each child, the type being the element type or, with valueTypes, the value type
	 */
	private static List<String> children(XMLElement element, boolean valueTypes) {
		List<String> paths = new ArrayList<String>();
		for (XMLElement child : element.getChildren()) {
			// getChildren order is kept, so the expected lists depend on order.
			paths.add(child.getxPath() + ":" + (valueTypes ? child.getValueType() : child.getElementType()));
		}
		return paths;
	}

	@Test
	public void xsdBecomesElementTree() throws Exception {
		String xsd = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"order\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"item\" type=\"xs:string\"/><xs:element name=\"qty\" type=\"xs:int\"/>"
				+ "</xs:sequence><xs:attribute name=\"id\" type=\"xs:long\"/></xs:complexType></xs:element>"
				+ "</xs:schema>";
		XMLElement root = XSDTreeParser.newInstance(new ByteArrayInputStream(xsd.getBytes("UTF-8"))).parser();

		assertEquals("/order", root.getxPath());
		// The attribute @id is listed first, ahead of the sequence elements, although the schema
		// declares it after them.
		assertEquals(Arrays.asList("/order/@id:ATTRIBUTE", "/order/item:NODE", "/order/qty:NODE"),
				children(root, false));
		// xs:long and xs:int report the same value type, and xs:string reports a different one.
		assertEquals(Arrays.asList("/order/@id:6", "/order/item:2", "/order/qty:6"), children(root, true));

		// a type that holds elements of its own type is not expanded again below itself
		String tree = "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"tree\" type=\"node\"/><xs:complexType name=\"node\"><xs:sequence>"
				+ "<xs:element name=\"child\" type=\"node\" minOccurs=\"0\"/></xs:sequence></xs:complexType>"
				+ "</xs:schema>";
		root = XSDTreeParser.newInstance(new ByteArrayInputStream(tree.getBytes("UTF-8"))).parser();
		assertEquals(Arrays.asList("/tree/child:NODE"), children(root, false));
	}

	@Test
	public void xmlKeepsSiblingsAfterRepeatedChild() throws Exception {
		String xml = "<staff id=\"1\"><name>a</name><name>b</name><age>3</age></staff>";
		// loopXml takes raw bytes, while the schema parser takes a stream.
		XMLElement root = XMLTreeParser.loopXml(xml.getBytes("UTF-8"));

		assertEquals("/staff", root.getxPath());
		// The repeated name appears once, and age still follows it.
		assertEquals(Arrays.asList("/staff/@id:ATTRIBUTE", "/staff/name:NODE", "/staff/age:NODE"),
				children(root, false));
	}
}
