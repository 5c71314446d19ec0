/*
 * Builds a row with one value of each of six types and serialises it with getXML. The text is then
 * reparsed with the JDK DOM parser, and the test checks the root, the count of valueMeta elements
 * and the text of each value element. Parsing also proves the escaping: the string with < and &
 * would break the document if it were written raw.
 */
package com.solbevo.framework.components.cdmp.core;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * The XML that XmlHandler builds for a RowMetaAndData is well formed and carries each value.
 */
public class RowMetaAndDataXmlTest {

	/**
	 * Returns the text of the first element with that tag anywhere under root; each value tag
	 * appears once in this row.
	 */
	private static String text(Element root, String tag) {
		return root.getElementsByTagName(tag).item(0).getTextContent();
	}

	@Test
	public void xmlOfARow() throws Exception {
		Date when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").parse("2024-03-05 10:20:30.006");
		RowMetaAndData row = new RowMetaAndData();
		row.addRow(new ValueMeta("name", ValueMeta.TYPE_STRING), new Value("a<b&c"));
		row.addRow(new ValueMeta("count", ValueMeta.TYPE_INTEGER), new Value(5L));
		row.addRow(new ValueMeta("when", ValueMeta.TYPE_DATE), new Value(when));
		row.addRow(new ValueMeta("data", ValueMeta.TYPE_BINARY), new Value(new byte[] { 1, 2 }));
		row.addRow(new ValueMeta("amount", ValueMeta.TYPE_BIGNUMBER), new Value(new BigDecimal("1E+3")));
		row.addRow(new ValueMeta("flag", ValueMeta.TYPE_BOOLEAN), new Value(Boolean.TRUE));

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(row.getXML())));
		Element root = doc.getDocumentElement();

		assertEquals("rowMetaAndData", root.getTagName());
		assertEquals(6, root.getElementsByTagName("valueMeta").getLength());
		assertEquals("name", text(root, "name"));
		// item(4) is the fifth valueMeta, the one added for amount.
		assertEquals("7", ((Element) root.getElementsByTagName("valueMeta").item(4)).getElementsByTagName("type")
				.item(0).getTextContent());
		assertEquals("a<b&c", text(root, "stringValue"));
		assertEquals("5", text(root, "longValue"));
		// The date is written in the pattern used to parse it, milliseconds included.
		assertEquals("2024-03-05 10:20:30.006", text(root, "dateValue"));
		assertEquals("AQI=", text(root, "byteArrayValue"));
		// The value built as 1E+3 must come out in plain notation.
		assertEquals("1000", text(root, "bigNumberValue"));
		assertEquals("true", text(root, "booleanValue"));
	}
}
