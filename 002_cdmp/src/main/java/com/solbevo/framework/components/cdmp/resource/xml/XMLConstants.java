/*
 * Separators for path strings: "/" between names and "@" before attribute names.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

/**
 * 常量
 * 
 *
 */
public class XMLConstants {
	public static final String AT = "@";
	public static final String N0DE_SEPARATOR = "/";
}
