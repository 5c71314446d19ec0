/*
 * Checks how ValueMeta converts and compares values of the number, big number, date, timestamp,
 * boolean and binary types, with format and conversion masks, decimal symbols and storage
 * metadata. The class-level setup saves the JVM default locale and switches it to US for every
 * test in the class. The teardown puts the saved locale back. Assertions that expect a dot as the
 * decimal symbol therefore do not depend on the machine's own locale. Each test builds its own
 * ValueMeta instances, and the date helper turns the readable expected values into Date objects.
 */
package com.solbevo.framework.components.cdmp.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ValueMeta converting and comparing values through the support utilities
 * (DataTypeConvertUtil(s), ByteConvertUtils, DateConvertUtils).
 */
public class ValueMetaConvertTest {

	/**
	 * The default locale found before the tests ran, kept so restoreLocale can set it again;
	 * static because both class-level hooks are static methods.
	 */
	private static Locale locale;

	@BeforeClass
	public static void useDotDecimals() {
		locale = Locale.getDefault();
		// Set before any test runs, so that default number formatting writes "2.5" and not, for
		// example, "2,5".
		Locale.setDefault(Locale.US);
	}

	@AfterClass
	public static void restoreLocale() {
		// Puts back the saved default so later test classes in the same JVM see the machine's
		// locale again.
		Locale.setDefault(locale);
	}

	private static Date date(String text) throws Exception {
		// Parses in the JVM's default time zone; a new formatter on each call, because
		// SimpleDateFormat keeps mutable parse state.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
	}

	@Test
	public void numbers() throws Exception {
		ValueMeta number = new ValueMeta("n", ValueMeta.TYPE_NUMBER);
		// The text "10" is converted to a number for the comparison, so 2.5 comes first; compared
		// as text, "2.5" would come after "10" because '2' sorts after '1'.
		assertTrue(number.compare(2.5d, number, "10", null) < 0);

		ValueMeta integer = new ValueMeta("i", ValueMeta.TYPE_INTEGER);
		// Compares across two metas, an integer 3 against the number 2.5, so the result is
		// positive.
		assertTrue(integer.weekCompare(3L, number, 2.5d, null, true) > 0);

		// BIGNUMBER compared to one fraction digit: 1.04 and 1.01 are equal, 1.04 and 1.16 are not
		ValueMeta big = new ValueMeta("b", ValueMeta.TYPE_BIGNUMBER);
		// Mask "1" gives one fraction digit: 1.04 and 1.01 both become 1.0, so the result is 0;
		// below, 1.16 at one digit is 1.1 or 1.2, above 1.0 either way.
		assertEquals(0, big.compare(new BigDecimal("1.04"), big, new BigDecimal("1.01"), "1"));
		assertTrue(big.compare(new BigDecimal("1.04"), big, "1.16", "1") < 0);
		// BigDecimal.equals also checks scale, so the value must come back with scale 0, like the
		// expected "7".
		assertEquals(new BigDecimal("7"), big.getBigNumber(new BigDecimal("7")));
		// as text every digit stays, with the decimal symbol set for it; an undefined precision cuts none
		assertEquals("12345678901234567890.25",
				new ValueMeta("b", ValueMeta.TYPE_BIGNUMBER).getString(new BigDecimal("12345678901234567890.25")));
		// A NUMBER meta with only its decimal symbol changed to a comma, so 2.5 is written as
		// "2,5".
		ValueMeta comma = new ValueMeta("c", ValueMeta.TYPE_NUMBER);
		comma.setDecimalSymbol(",");
		assertEquals("2,5", comma.getString(2.5d));
		// The source meta is a STRING meta, so the text "123" is parsed into a BigDecimal equal to
		// 123 at scale 0.
		assertEquals(new BigDecimal("123"), big.convertFromatData(new ValueMeta("s", ValueMeta.TYPE_STRING), "123"));
		// an empty string converts to no value
		ValueMeta text = new ValueMeta("s", ValueMeta.TYPE_STRING);
		assertNull(integer.convertData(text, ""));
		assertNull(integer.convertFromatData(text, ""));
		// The same empty-string rule holds for a BIGNUMBER meta built with the two extra
		// constructor arguments.
		assertNull(new ValueMeta("b", ValueMeta.TYPE_BIGNUMBER, -1, 2).convertFromatData(text, ""));

		// grouped by a dot, with a decimal comma
		FormatMeta dots = new FormatMeta();
		dots.setFormatType(FormatType.NUMERIC);
		dots.setGroupSymbol(".");
		dots.setDecimalSymbol(",");
		// Two fraction digits: 1234567.5 is written as 1.234.567,50, with a dot between each group
		// of three and a comma before the fraction.
		dots.setPrecision(2);
		ValueMeta grouped = new ValueMeta("g", ValueMeta.TYPE_NUMBER);
		grouped.setFormatMeta(dots);
		assertEquals("1.234.567,50", grouped.getString(1234567.5d));
		// The same FormatMeta object is switched to CURRENCY and set on the meta again; the
		// expected text only adds the symbol in front.
		dots.setFormatType(FormatType.CURRENCY);
		dots.setCurrencySymbol("$");
		grouped.setFormatMeta(dots);
		assertEquals("$1.234.567,50", grouped.getString(1234567.5d));
		// text read through a grouping mask, a one-digit percentage, and a number equal to a big number
		ValueMeta masked = new ValueMeta("m", ValueMeta.TYPE_STRING);
		masked.setConversionMask("#,##0.00");
		// The mask "#,##0.00" reads "1234.5" as 1234.50; BigDecimal.equals checks scale, so the
		// result must carry two fraction digits.
		assertEquals(new BigDecimal("1234.50"), masked.getBigNumber("1234.5"));
		assertEquals(Double.valueOf(1234.5d), masked.getDouble("1234.5"));
		// A trailing percent sign divides by a hundred: "5%" is read as 0.05.
		assertEquals(Double.valueOf(0.05d), new ValueMeta("p", ValueMeta.TYPE_STRING).getDouble("5%"));
		// The double 0.1 is stored in binary slightly above one tenth, so equality with BigDecimal
		// "0.1" holds only if that exact binary value is not what gets compared.
		assertEquals(0, number.weekCompare(0.1d, big, new BigDecimal("0.1"), null, true));
	}

	@Test
	public void datesWithMask() throws Exception {
		// the mask does not fit the text, so the common formats are tried (strictly)
		ValueMeta meta = new ValueMeta("d", ValueMeta.TYPE_STRING);
		meta.setConversionMask("dd/MM/yyyy");
		// The parsed text is midnight of that day, as if the text were read with the mask
		// yyyy-MM-dd.
		assertEquals(date("2024-03-05 00:00:00"), meta.getDate("2024-03-05"));

		// compared through the mask yyyy-MM-dd: the time of day is ignored
		ValueMeta dateMeta = new ValueMeta("d", ValueMeta.TYPE_DATE);
		Date morning = date("2024-03-05 10:20:30");
		// The mask cuts both sides to the day, so 10:20:30 and 23:59:59 on the same day compare
		// equal; the next day's midnight is later.
		assertEquals(0, dateMeta.compare(morning, dateMeta, "2024-03-05 23:59:59", "yyyy-MM-dd"));
		assertTrue(dateMeta.compare(morning, dateMeta, date("2024-03-06 00:00:00"), "yyyy-MM-dd") < 0);
		// without a mask the seconds count
		assertTrue(dateMeta.compare(morning, dateMeta, date("2024-03-05 10:20:29"), null) > 0);
		ValueMeta timestamp = new ValueMeta("t", ValueMeta.TYPE_TIMESTAMP);
		// A Timestamp of 0 is the epoch, so any later instant compares greater.
		assertTrue(timestamp.compare(new Timestamp(morning.getTime()), timestamp, new Timestamp(0), null) > 0);
		// As with numbers, empty text gives null and no error.
		assertNull(timestamp.convertData(new ValueMeta("s", ValueMeta.TYPE_STRING), ""));
	}

	@Test
	public void aCopyReadsBinaryTextThroughItsStorageMeta() throws Exception {
		ValueMeta flag = new ValueMeta("f", ValueMeta.TYPE_BOOLEAN);
		flag.setStorageMetadata(new ValueMeta("f", ValueMeta.TYPE_STRING));
		// The copy made by clone still reads the bytes through the STRING storage meta: "Y" is
		// taken as text, then turned into the boolean true.
		assertEquals(Boolean.TRUE, flag.clone().convertBinaryStringToNativeType("Y".getBytes()));
	}

	@Test
	public void booleans() throws Exception {
		ValueMeta meta = new ValueMeta("b", ValueMeta.TYPE_BOOLEAN);
		// "Y" is read as true and equals TRUE; "yes" is also read as true, so FALSE sorts before
		// it; FALSE sorts below TRUE.
		assertEquals(0, meta.compare(Boolean.TRUE, meta, "Y", null));
		assertTrue(meta.compare(Boolean.FALSE, meta, "yes", null) < 0);
		assertTrue(meta.compare(Boolean.TRUE, meta, Boolean.FALSE, null) > 0);
	}

	@Test
	public void binary() throws Exception {
		ValueMeta binary = new ValueMeta("bin", ValueMeta.TYPE_BINARY);

		byte[] longBytes = new ValueMeta("i", ValueMeta.TYPE_INTEGER).getBinary(258L);
		// Eight bytes, highest first: 258 = 1 × 256 + 2, so the last two bytes are 1 and 2.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 1, 2 }, longBytes);
		assertEquals(Long.valueOf(258L), binary.getLong(longBytes));

		byte[] doubleBytes = new ValueMeta("n", ValueMeta.TYPE_NUMBER).getBinary(-2.5d);
		// The eight bytes written by the NUMBER meta are read back through the BINARY meta as the
		// same double, -2.5.
		assertEquals(Double.valueOf(-2.5d), binary.getDouble(doubleBytes));

		byte[] booleanBytes = new ValueMeta("f", ValueMeta.TYPE_BOOLEAN).getBinary(Boolean.TRUE);
		assertEquals(Boolean.TRUE, binary.getBoolean(booleanBytes));

		// Bytes from String.getBytes, in the default charset, are read back as the same text.
		assertEquals("abc", binary.getString("abc".getBytes()));
	}

	@Test
	public void binaryCompareKeepsTheSign() throws Exception {
		ValueMeta binary = new ValueMeta("bin", ValueMeta.TYPE_BINARY);
		// The arrays differ only in their last byte, 2 against 3, so that byte alone decides the
		// order.
		byte[] low = { 1, 2 };
		byte[] high = { 1, 3 };
		assertTrue(binary.compare(low, binary, high, null) < 0);
		assertTrue(binary.compare(high, binary, low, null) > 0);
		assertTrue(binary.weekCompare(low, binary, high, null, true) < 0);
		// A different array object with the same content compares as 0, so the arrays are compared
		// by content, not by identity.
		assertEquals(0, binary.compare(low, binary, new byte[] { 1, 2 }, null));
	}
}
