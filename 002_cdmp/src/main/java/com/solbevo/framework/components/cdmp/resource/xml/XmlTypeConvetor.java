/*
 * Maps XSD built-in type names to the integer value-type codes stored on XMLElement. Each group of
 * names sits in its own array and is tested by a matching case-insensitive linear scan.
 * convert2ValueType tries the groups in a fixed order and returns 2 for any name that matches none
 * of them. No name appears in two groups, so the order of the checks never changes the result.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.components.cdmp.resource.xml.bean.SimpleTypeRestriction;

public class XmlTypeConvetor {
	/**
	 * All integral types map to 6. Matching ignores case, so "INT" also gives 6.
	 */
	private static String[] XSDIntType = { "integer", "nonPositiveInteger", "long", "negativeInteger", "int", "short",
			"byte", "nonNegativeInteger", "unsignedLong", "positiveInteger", "unsignedInt", "unsignedShort",
			"unsignedByte" };

	private static String[] XSDBigNumber = { "decimal" };
	private static String[] XSDDateType = { "date", "duration", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth" };
	private static String[] XSDTimeType = { "time", "dateTime" };

	private static String[] XSDStringType = { "string", "normalizedString", "token", "language", "Name", "NMTOKEN",
			"NCName", "NMTOKENS", "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "anyURI", "QName", "NOTATION" };
	private static String[] XSDBooleanType = { "boolean" };
	private static String[] XSDBinaryType = { "base64Binary", "hexBinary" };

	private static String[] XSDNumberType = { "float", "double" };

	/**
	 * equalsIgnoreCase returns false for null, so a null name matches no group.
	 */
	private static boolean isInteger(
		String xmltype) {

		for (String type : XSDIntType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isNumber(
		String xmltype) {

		for (String type : XSDNumberType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isDate(
		String xmltype) {

		for (String type : XSDDateType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isTime(
		String xmltype) {

		for (String type : XSDTimeType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isBoolean(
		String xmltype) {

		for (String type : XSDBooleanType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isBinary(
		String xmltype) {

		for (String type : XSDBinaryType) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isBigNumber(
		String xmltype) {

		for (String type : XSDBigNumber) {
			if (type.equalsIgnoreCase(xmltype)) {
				return true;
			}
		}
		return false;
	}

	public static int convert2ValueType(
		String xmltype) {
		// Names must match whole words apart from case, so "dateTime" reaches the time group (4)
		// and not the date group (3). String-like names such as "token", and unknown names such as
		// "anyType", fall through to 2.
		if (isInteger(xmltype)) {
			return 6;
		}

		if (isNumber(xmltype)) {
			return 1;
		}

		if (isDate(xmltype)) {
			return 3;
		}

		if (isBoolean(xmltype)) {
			return 5;
		}

		if (isBinary(xmltype)) {
			return 9;
		}

		if (isTime(xmltype)) {
			return 4;
		}

		// "decimal" maps to 7, separately from float and double, which map to 1.
		if (isBigNumber(xmltype)) {
			return 7;
		}

		return 2;
	}

	public static int convert2ValueType(
		String xmltype, SimpleTypeRestriction typeRestriction) {
		return convert2ValueType(xmltype);
	}

	public static String convert2XmlType(
		int valueType) {
		return null;
	}
}
