/*
 * These tests check that GenSQLForCommonQuery turns condition XML into a SQL where clause. Each
 * child element becomes a parenthesized test on the column it names. operate picks the operator,
 * operation joins the test to the next one, and type decides whether the value is quoted. Nested
 * condition elements become a group, and order elements become a trailing order by.
 */
package com.solbevo.framework.core.commonquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.solbevo.framework.core.common.FrontNameBindToThread;

public class GenSQLForCommonQueryTest {

	private static final String DATE_CONDITION = "<rootCondition entityName=\"t\">"
			+ "<created value=\"2020-03-04T05:06:07\" operate=\"ge\" operation=\"and\" type=\"date\"/>"
			+ "<name value=\"a\\b\" operate=\"equal\" type=\"string\"/></rootCondition>";

	/**
	 * DataBaseType changes how dates and escapes are written, so the type set in a test is removed
	 * here and later tests start with none set.
	 */
	@After
	public void clear() {
		FrontNameBindToThread.removeDataBaseType();
	}

	/**
	 * Runs of whitespace collapse to single spaces, so only the tokens and their order are
	 * compared.
	 */
	private String normalize(String sql) {
		return sql.replaceAll("\\s+", " ").trim();
	}

	@Test
	public void datesAndEscapesFollowTheDatabaseType() throws Exception {
		// With no type set, a date becomes to_date, the ISO 'T' turns into a space, and the
		// backslash stays single.
		assertEquals("( created >= to_date('2020-03-04 05:06:07','yyyy-mm-dd hh24:mi:ss') ) and( name = 'a\\b' )",
				normalize(GenSQLForCommonQuery.parseXml(DATE_CONDITION)));

		DataBaseType.setDatabaseType(DataBaseType.MySQL);
		String mysql = normalize(GenSQLForCommonQuery.parseXml(DATE_CONDITION));
		// The Java literal holds a\\b, meaning the MySQL type doubles the backslash.
		assertEquals("( created >= str_to_date('2020-03-04 05:06:07','%Y-%m-%d %H:%i:%s') ) and( name = 'a\\\\b' )", mysql);

		DataBaseType.setDatabaseType(DataBaseType.SQLServer);
		assertTrue(GenSQLForCommonQuery.parseXml(DATE_CONDITION).contains("cast('2020-03-04 05:06:07' as datetime)"));
	}

	@Test
	public void operatorsNestedConditionsAndOrder() throws Exception {
		String xml = "<rootCondition entityName=\"t\">"
				+ "<condition operation=\"and\"><a value=\"1\" operate=\"gt\" operation=\"or\" type=\"number\"/>"
				+ "<a value=\"2.5\" operate=\"le\" type=\"number\"/></condition>"
				+ "<b value=\"x\" operate=\"like\" operation=\"and\"/>"
				+ "<c value=\"x\" operate=\"beginlike\" operation=\"and\"/>"
				+ "<d value=\"x\" operate=\"endlike\" operation=\"and\"/>"
				+ "<e value=\"1,2\" operate=\"in\" operation=\"and\"/>"
				+ "<f operate=\"null\" operation=\"and\"/>"
				+ "<g operate=\"notnull\" operation=\"and\"/>"
				+ "<h value=\"y\" operate=\"notequal\"/>"
				+ "<s1 value=\"asc\" operate=\"order\"/><s2 value=\"desc\" operate=\"order\"/></rootCondition>";
		// Trace of the operators: gt gives >, le gives <=, like gives %x%, beginlike gives x%,
		// endlike gives %x, in lists its values unquoted, null and notnull give IS tests, and
		// notequal gives !=. Number values are bare while untyped values are quoted.
		assertEquals("( ( a > 1 ) or( a <= 2.5 ) ) and( b like '%x%' ) and( c like 'x%' ) and( d like '%x' ) and"
				+ "( e in (1,2) ) and( f is null ) and( g is not null ) and( h != 'y' ) order by s1 asc , s2 desc",
				normalize(GenSQLForCommonQuery.parseXml(xml)));
		// With only an order element, the placeholder 1=1 keeps the clause valid in front of the
		// order by.
		assertEquals("1=1 order by s1 asc", normalize(GenSQLForCommonQuery
				.parseXml("<r><s1 value=\"asc\" operate=\"order\"/></r>")));
		// The given clause comes first, joined to the parsed conditions with and.
		assertEquals("x=1 and ( a = '1' )", normalize(GenSQLForCommonQuery.relateAndParseXml(
				"<r><a value=\"1\" operate=\"equal\"/></r>", "x=1", null)));
		// A single quote in a value is doubled.
		assertEquals("( b like '%it''s%' )", normalize(GenSQLForCommonQuery.parseXml("<r><b value=\"it's\" operate=\"like\"/></r>")));
		// Unclosed XML produces 1=0 rather than an exception, so the query selects nothing.
		assertEquals("1=0", normalize(GenSQLForCommonQuery.relateAndParseXml("<r>", "x=1")));
	}
}
