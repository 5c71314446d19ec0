/*
 * Plain holder of facet values kept as text; a facet that is not set stays null, and enumeration
 * holds the allowed values.
 */
package com.solbevo.framework.components.cdmp.resource.xml.bean;

/**
 * XSD 简单类型上声明的约束(facet)
 */
public class SimpleTypeRestriction {
	public String[] enumeration;
	public String maxValue;
	public String minValue;
	public String length;
	public String maxLength;
	public String minLength;
	public String pattern;
	public String totalDigits;
}
