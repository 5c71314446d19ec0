/*
 * Checks only that an XML stream or file parses, not that it matches a schema, by running a SAX
 * parse with a handler that ignores every event. Success returns true. Any failure, including a
 * missing file or a parse error, is thrown as CDMPException, so false is never returned.
 */
package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.components.cdmp.core.CDMPException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class XMLCheck {

	public static class XMLTreeHandler extends DefaultHandler {
	}

	public XMLCheck() {

	}

	// 不能验证xml文件里结构和xsd一致

	public static final boolean isXMLFileWellFormed(
		File file) throws CDMPException {

		boolean retval = false;
		try {

			retval = isXMLWellFormed(new FileInputStream(file));

		} catch (Exception e) {
			throw new CDMPException(e);
		}

		return retval;
	}

	public static final boolean isXMLWellFormed(
		InputStream is) throws CDMPException {

		boolean retval = false;

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws for a feature name the parser does not recognize, and that error
			// also ends up as a CDMPException.
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			XMLTreeHandler handler = new XMLTreeHandler();

			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(is, handler);
			retval = true;

		} catch (Exception e) {
			throw new CDMPException(e);
		}

		return retval;
	}

}
