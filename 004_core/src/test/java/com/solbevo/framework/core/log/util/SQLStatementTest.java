/*
 * Checks that SQLStatement writes each positional parameter as a literal. Strings are quoted with
 * inner quotes doubled, and a ? inside a value is not treated as a parameter. Numbers are bare,
 * the date passed with true becomes to_date, and null becomes NULL.
 */
package com.solbevo.framework.core.log.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class SQLStatementTest {

	@Test
	public void parametersBecomeLiterals() {
		SQLStatement s = new SQLStatement("insert into t(a,b,c,d) values(?,?,?,?)");
		s.setParameter(1, "it's ?");
		s.setParameter(2, 7);
		s.setParameter(3, new GregorianCalendar(2020, Calendar.MARCH, 4, 5, 6, 7).getTime(), true);
		s.setParameter(4, (String) null);
		assertEquals("insert into t(a,b,c,d) values('it''s ?',7,"
				+ "to_date('2020-03-04 05:06:07','yyyy-mm-dd hh24:mi:ss'),NULL)", s.getStatement());
	}
}
