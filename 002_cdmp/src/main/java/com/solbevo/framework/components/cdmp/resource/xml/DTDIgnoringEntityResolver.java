/*
 * When set on a parser, documents that name a DTD are parsed without that DTD being loaded, since
 * both ids are ignored and each lookup gets an empty source.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 忽略DTD:外部实体一律解析为空内容,不去读取
 */
public class DTDIgnoringEntityResolver implements EntityResolver {

	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
}
