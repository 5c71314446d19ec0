/*
 * Calls four library-backed helpers through their static or factory entry points, with inputs
 * built in the test. It covers SQL classification and formatting, and Jython script checking and
 * execution. It also checks an XML file for well-formedness and queries it with XPath; the file
 * starts with a byte order mark and names an external DTD. Files go into a per-test
 * TemporaryFolder, so the DTD sits beside the XML that refers to it.
 */
package com.solbevo.framework.components.cdmp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.solbevo.framework.components.cdmp.resource.xml.XMLCheck;
import com.solbevo.framework.components.cdmp.resource.xml.XPathParser;
import com.solbevo.framework.components.cdmp.support.sqlparse.SQLParser;
import com.solbevo.framework.components.cdmp.support.sqlparse.SqlGroupType;
import com.solbevo.framework.components.cdmp.support.sqlparse.SqlType;

/**
 * Library-backed helpers from their public calls: SQLParser (druid), ScriptUtil (Jython), XPathParser and
 * XMLCheck.
 */
public class LibraryCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sqlParserClassifiesAndChecksStatements() throws Exception {
		// A leading block comment and nested parentheses are still expected to classify as SELECT.
		assertEquals(SqlType.SELECT, SQLParser.getSqlType("/* list */ ((select * from T))"));
		assertEquals(SqlType.SELECT_FOR_UPDATE, SQLParser.getSqlType("select * from T for update"));
		assertEquals(SqlType.INSERT, SQLParser.getSqlType("  insert into T values (1)"));
		assertEquals(SqlGroupType.DDL, SqlType.getSqlGroupType(SQLParser.getSqlType("create table T (ID int)")));
		assertEquals(SqlGroupType.DCL, SqlType.getSqlGroupType(SQLParser.getSqlType("grant select on T to U")));
		assertEquals(SqlType.DEFAULT, SQLParser.getSqlType("vacuum"));

		assertEquals(SQLParser.FORMAMARK, SQLParser.format("select a from T where b = 1; delete from T", 3));
		assertEquals(SQLParser.FORMAMARK, SQLParser.format("select a from T limit 1", 6));
		// A statement with no table after from is expected to give a result other than FORMAMARK.
		assertNotEquals(SQLParser.FORMAMARK, SQLParser.format("select a from where", 5));
	}

	@Test
	public void scriptUtilRunsAJythonFunction() throws Exception {
		String script = "def invokeScript(t):\n  if t < 5:\n    return 'low'\n  return 'high'\n";
		assertNull(ScriptUtil.verificationScript(script));
		// execScript is expected to call the script's invokeScript function with the given
		// arguments: t = 3 is below 5, so it returns low.
		assertEquals("low", ScriptUtil.execScript(script, new Object[] { 3 }));
		// The result is read through Number so any numeric return type passes; twice(6) gives 6 *
		// 2 = 12.
		assertEquals(12, ((Number) ScriptUtil.execScriptMethod("def twice(x):\n  return x * 2\n", "twice", 6)).intValue());
		assertTrue(ScriptUtil.verificationScript("def broken(:\n") != null);
	}

	@Test
	public void xmlWithABomAndADtdIsCheckedAndQueried() throws Exception {
		File xml = folder.newFile("orders.xml");
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE orders SYSTEM \"orders.dtd\">\n"
				+ "<orders><order id=\"1\"><item>笔</item></order><order id=\"2\"><item>ink</item></order></orders>";
		// EF BB BF is the UTF-8 byte order mark, written before the document so that both the
		// check and the parser must handle it.
		FileUtils.writeByteArrayToFile(xml, concat(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, text.getBytes("UTF-8")));
		FileUtils.writeStringToFile(new File(folder.getRoot(), "orders.dtd"),
				"<!ELEMENT orders (order*)><!ELEMENT order (item)><!ATTLIST order id CDATA #REQUIRED><!ELEMENT item (#PCDATA)>", "UTF-8");

		assertTrue(XMLCheck.isXMLFileWellFormed(xml));
		InputStream in = new FileInputStream(xml);
		try {
			XPathParser parser = XPathParser.newInstance(in, "UTF-8");
			assertEquals(Arrays.asList("笔", "ink"), parser.parseXPath("/orders/order/item"));
			// parseLoopXPath returns the matched nodes; the relative path item is then evaluated
			// under the order with id 2, which gives only ink.
			assertEquals(Arrays.asList("ink"), parser.parseXPath("item", parser.parseLoopXPath("//order[@id='2']").get(0)));
		} finally {
			in.close();
		}
	}

	/**
	 * copyOf pads a with zeros up to the combined length, and arraycopy then overwrites that tail
	 * with b; for a 3-byte a, b starts at index 3.
	 */
	private static byte[] concat(byte[] a, byte[] b) {
		byte[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
