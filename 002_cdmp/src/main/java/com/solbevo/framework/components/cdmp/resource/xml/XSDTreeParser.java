/*
 * Reads an XML Schema with XSOM and turns its element declarations into an XMLElement tree of
 * nodes and attributes. Each entry carries a name, a path and a value type taken from
 * XmlTypeConvetor. newInstance parses the schema. parser then collects the global elements and
 * descends through complex types, adding attributes first and then the element children of the
 * type's model group, recursing for each child. typesInProgress is shared across that recursion so
 * a type cannot expand inside itself. For simple types, facet restrictions are also gathered and
 * passed to the converter.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.sun.xml.xsom.XSAttributeDecl;
import com.sun.xml.xsom.XSAttributeUse;
import com.sun.xml.xsom.XSComplexType;
import com.sun.xml.xsom.XSContentType;
import com.sun.xml.xsom.XSElementDecl;
import com.sun.xml.xsom.XSFacet;
import com.sun.xml.xsom.XSModelGroup;
import com.sun.xml.xsom.XSParticle;
import com.sun.xml.xsom.XSRestrictionSimpleType;
import com.sun.xml.xsom.XSSchema;
import com.sun.xml.xsom.XSSchemaSet;
import com.sun.xml.xsom.XSSimpleType;
import com.sun.xml.xsom.XSTerm;
import com.sun.xml.xsom.XSType;
import com.sun.xml.xsom.parser.XSOMParser;
import com.solbevo.framework.components.cdmp.resource.xml.bean.SimpleTypeRestriction;
import com.solbevo.framework.components.cdmp.resource.xml.bean.XMLElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XSDTreeParser {

	private XSSchemaSet schemaSet;

	/**
	 * Root of the built tree. Each parser call adds to this same object.
	 */
	private XMLElement xmlElement;

	/**
	 * Holds the complex types being expanded on the current descent path. parseType adds an entry
	 * on the way down and removes it on the way back up.
	 */
	private final Set<XSComplexType> typesInProgress = new HashSet<>();

	private XSDTreeParser(XSSchemaSet schemaSet) {
		this.schemaSet = schemaSet;
		xmlElement = new XMLElement();
	}

	private XSDTreeParser(XSSchemaSet schemaSet, XMLElement xmlElement) {
		this.schemaSet = schemaSet;
		this.xmlElement = xmlElement;
	}

	// 解析xsd文件
	public static XSDTreeParser newInstance(InputStream inputStream) throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// XSOM is given this factory, so the schema is read with namespaces resolved and with
		// external entities and external DTD loading turned off.
		factory.setNamespaceAware(true);
		try {
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// A configuration failure is rethrown as SAXException, so callers handle a single
			// exception type. An unrecognized feature name already throws a SAXException subtype
			// from setFeature.
			throw new SAXException(e);
		}
		XSOMParser parser = new XSOMParser(factory);
		// Schema syntax or parse errors reach the caller as SAXException.
		parser.parse(inputStream);
		XSSchemaSet result = parser.getResult();

		return new XSDTreeParser(result);
	}

	/**
	 * A single global element is mirrored by the root itself; with several, each becomes a child
	 * NODE of the root, so calling it twice adds duplicates.
	 */
	public XMLElement parser() {
		List<XSElementDecl> globals = new ArrayList<XSElementDecl>();
		Iterator<XSSchema> iterator = schemaSet.getSchemas().iterator();

		while (iterator.hasNext()) {
			XSSchema xsSchema = iterator.next();

			Iterator<XSElementDecl> xsElementDeclIterator = xsSchema.iterateElementDecls();
			while (xsElementDeclIterator.hasNext()) {
				globals.add(xsElementDeclIterator.next());
			}
		}
		for (XSElementDecl next : globals) {
			// With exactly one global element, say order, the root itself becomes order with path
			// /order. With globals a and b, the root stays unnamed and gains NODE children /a and
			// /b.
			if (globals.size() == 1) {
				parserElement(next, xmlElement, xmlElement);
			} else {
				parserElement(next, xmlElement);
			}
		}
		return xmlElement;
	}

	public void parserElement(
		XSElementDecl elementDecl, XMLElement xmlElement) {
		// Used both for global elements and for each child element found in a model group. The
		// entry is filled completely, marked NODE and only then attached.
		XMLElement element = new XMLElement();
		parserElement(elementDecl, xmlElement, element);
		element.setElementType(ElementType.NODE);
		xmlElement.addChildren(element);
	}

	private void parserElement(
		XSElementDecl elementDecl, XMLElement xmlElement, XMLElement element) {
		XSType elementType = elementDecl.getType();
		// 复杂类型
		if (elementType.isComplexType()) {
			// The base type's name decides the value type. A complex type derived directly from
			// anyType maps to 2, while one extending int with simple content maps to 6.
			XSComplexType type = (XSComplexType) elementDecl.getType();
			element.setNodeName(elementDecl.getName());
			element.setxPath(((xmlElement.getxPath() == null) ? ""
					: xmlElement.getxPath()) + XMLConstants.N0DE_SEPARATOR + elementDecl.getName());

			// 解析复杂类型的基类型
			element.setValueType(XmlTypeConvetor.convert2ValueType(type.getBaseType().getName()));

			// 解析属性
			parseAttributes(type, element);
			// 解析子元素
			parseType((XSComplexType) elementType, element);
		} else if (elementType.isSimpleType()) { // 简单类型
			// 需要检查约束
			element.setNodeName(elementDecl.getName());
			// Simple-type elements get a name, path and value type but never children or
			// attributes.
			element.setxPath(((xmlElement.getxPath() == null) ? ""
					: xmlElement.getxPath()) + XMLConstants.N0DE_SEPARATOR + elementDecl.getName());
			SimpleTypeRestriction restrictions = getRestrictions((XSSimpleType) elementType);

			// An anonymous simple type has no name, so its base type's name is used. For example,
			// an inline restriction of string maps through "string" to 2.
			element.setValueType(XmlTypeConvetor
					.convert2ValueType((elementType.getName() == null) ? elementType.getBaseType().getName()
							: elementType.getName(), restrictions));
		}
	}

	private void parseAttributes(
		XSComplexType xsComplexType, XMLElement element) {
		// Each attribute use becomes an ATTRIBUTE child with path parent + "/@" + name, such as
		// /order/@id. An anonymous attribute type has a null name and maps to 2.
		Collection<? extends XSAttributeUse> attributeUses = xsComplexType.getAttributeUses();
		for (Iterator<? extends XSAttributeUse> i = attributeUses.iterator(); i.hasNext();) {
			XMLElement attrElement = new XMLElement();

			XSAttributeUse attributeUse = i.next();
			XSAttributeDecl attributeDecl = attributeUse.getDecl();
			attrElement.setNodeName(attributeDecl.getName());
			attrElement.setValueType(XmlTypeConvetor.convert2ValueType(attributeDecl.getType().getName()));
			attrElement.setxPath(((element.getxPath() == null) ? ""
					: element.getxPath()) + XMLConstants.N0DE_SEPARATOR + XMLConstants.AT
					+ attributeDecl.getName());

			attrElement.setElementType(ElementType.ATTRIBUTE);
			element.addChildren(attrElement);

		}
	}

	private void parseType(
		XSComplexType xsComplexType, XMLElement element) {
		// If the type is already on the current path, for example a node type whose child is
		// declared with that same type, the child entry keeps its name, path and attributes but
		// gets no children, which ends the recursion.
		if (!typesInProgress.add(xsComplexType)) {
			return;
		}
		XSContentType xsContentType = xsComplexType.getContentType();

		// Only particle content is walked. Simple or empty content gives no particle and therefore
		// no child elements.
		XSParticle particle = xsContentType.asParticle();

		if (particle != null) {
			XSTerm term = particle.getTerm();
			// Only element declarations directly inside the top-level model group become children.
			// Nested groups and wildcards inside it add nothing, and occurrence counts are not
			// recorded.
			if (term.isModelGroup()) {
				XSModelGroup xsModelGroup = term.asModelGroup();
				XSParticle[] xsParticles = xsModelGroup.getChildren();
				for (XSParticle xsParticle : xsParticles) {
					XSTerm childTerm = xsParticle.getTerm();
					if (childTerm.isElementDecl()) {
						if (childTerm.isElementDecl()) {
							XSElementDecl iElementDecl = childTerm.asElementDecl();
							// Recursion follows the type structure; a type already being expanded
							// on the current path is not expanded again below itself.
							parserElement(iElementDecl, element);
						}
					}
				}
			}
		}
		// Removing the type on the way back lets sibling branches expand the same type again; only
		// a repeat along one path is cut off.
		typesInProgress.remove(xsComplexType);

	}

	private SimpleTypeRestriction getRestrictions(
		XSSimpleType xsSimpleType) {
		SimpleTypeRestriction typeRestriction = new SimpleTypeRestriction();
		// Only a restriction yields facets, so list and union types return an empty
		// SimpleTypeRestriction. Only the facets declared on this restriction step are read, not
		// those inherited from its base.
		XSRestrictionSimpleType restriction = xsSimpleType.asRestriction();
		if (restriction != null) {
			Vector<String> enumeration = new Vector<>();

			for (Iterator<? extends XSFacet> i = restriction.getDeclaredFacets().iterator(); i.hasNext();) {
				XSFacet facet = i.next();

				// Enumeration values accumulate. For every other facet, a repeated occurrence
				// overwrites the earlier value, so two pattern facets leave only the last one.
				if (facet.getName().equals("enumeration")) {
					enumeration.add(facet.getValue().value);
				}
				if (facet.getName().equals("maxInclusive")) {
					typeRestriction.maxValue = facet.getValue().value;
				}

				if (facet.getName().equals("minInclusive")) {
					typeRestriction.minValue = facet.getValue().value;
				}

				if (facet.getName().equals("maxExclusive")) {
					// Exclusive bounds become inclusive integers, e.g. maxExclusive 10 gives
					// maxValue "9" and minExclusive 0 gives minValue "1"; a non-integer value
					// is kept as given.
					typeRestriction.maxValue = shiftBound(facet.getValue().value, -1);
				}

				if (facet.getName().equals("minExclusive")) {
					typeRestriction.minValue = shiftBound(facet.getValue().value, 1);
				}

				if (facet.getName().equals("length")) {
					typeRestriction.length = facet.getValue().value;
				}
				if (facet.getName().equals("maxLength")) {
					typeRestriction.maxLength = facet.getValue().value;
				}

				if (facet.getName().equals("minLength")) {
					typeRestriction.minLength = facet.getValue().value;
				}

				if (facet.getName().equals("pattern")) {
					typeRestriction.pattern = facet.getValue().value;
				}

				if (facet.getName().equals("totalDigits")) {
					typeRestriction.totalDigits = facet.getValue().value;
				}

			}

			// The enumeration array is assigned only when at least one enumeration facet was
			// found.
			if (enumeration.size() > 0) {
				typeRestriction.enumeration = enumeration.toArray(new String[0]);
			}
		}

		return typeRestriction;
	}

	private static String shiftBound(
		String value, int delta) {
		try {
			// BigInteger keeps bounds of any size exact, so a maxExclusive of 9223372036854775808
			// still gives 9223372036854775807 without overflowing.
			return new BigInteger(value).add(BigInteger.valueOf(delta)).toString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	public static void main(
		String[] args) throws FileNotFoundException, SAXException {
		// The package path is opened as a file-system directory, so custom.xsd must sit beside the
		// compiled class.
		XSDTreeParser xsdParser = newInstance(new FileInputStream(new File(XSDTreeParser.class.getResource("")
				.getPath() + "custom.xsd")));
		XMLElement parser = xsdParser.parser();
		System.out.println(parser);
	}

}
