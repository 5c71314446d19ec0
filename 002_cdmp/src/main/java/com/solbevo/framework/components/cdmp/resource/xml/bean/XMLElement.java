/*
 * One node of a tree built from XML or XSD structure, linked both ways: children in a list and a
 * back reference to the parent. Each entry stores its name, its path, its value type and whether
 * it is an element or an attribute. containElementName can be checked before adding a child so
 * that two children do not share a name.
 */
package com.solbevo.framework.components.cdmp.resource.xml.bean;

import com.solbevo.framework.components.cdmp.resource.xml.ElementType;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * XML/XSD 结构树的一个节点或属性:名称、路径、值类型及子元素
 */
@SerializableClass
public class XMLElement implements Serializable {

	private static final long serialVersionUID = 1L;

	// 节点名称
	private String nodeName;
	// 路径,如 /staff/@id
	private String xPath;
	// 值类型
	private int valueType;
	// 节点或属性
	private ElementType elementType;
	/**
	 * addChildren does not set this, so the caller links the parent separately.
	 */
	private XMLElement parentXmlElement;
	private List<XMLElement> children = new ArrayList<XMLElement>();

	public void addChildren(XMLElement element) {
		// Duplicates are not rejected here; the child goes into the same list that getChildren
		// returns.
		children.add(element);
	}

	/**
	 * 是否已有同名的子元素
	 */
	public boolean containElementName(String name) {
		for (XMLElement child : children) {
			// Children without a name never match, and a null name argument matches nothing.
			if (child.getNodeName() != null && child.getNodeName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getxPath() {
		return xPath;
	}

	public void setxPath(String xPath) {
		this.xPath = xPath;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public ElementType getElementType() {
		return elementType;
	}

	public void setElementType(ElementType elementType) {
		this.elementType = elementType;
	}

	public XMLElement getParentXmlElement() {
		return parentXmlElement;
	}

	public void setParentXmlElement(XMLElement parentXmlElement) {
		this.parentXmlElement = parentXmlElement;
	}

	public List<XMLElement> getChildren() {
		return children;
	}

	public void setChildren(List<XMLElement> children) {
		this.children = children;
	}
}
