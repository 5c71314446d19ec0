/*
 * Tests Database against live connections. An in-memory H2 database is used for the commit size
 * and for building SQL text from parameters. Servers on the local host (MariaDB and PostgreSQL)
 * are used to read a stored procedure's out parameter and a returned cursor. Each test opens its
 * Database through connect and disconnects in a finally block, so a failed assertion still closes
 * the connection.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import static org.junit.Assert.assertEquals;

import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.Value;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.database.bean.InputParameter;
import com.solbevo.framework.components.cdmp.resource.database.bean.SqlParameter;

import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Database's commit, SQL-text and procedure rules.
 */
public class DatabaseTest {

	/**
	 * Passes the type twice (lower-cased first, then as given) and null in the sixth place, and
	 * connects before returning, so each caller gets an open Database.
	 */
	private static Database connect(String type, String access, String host, String database, String user,
			String password) throws DatabaseException {
		Database db = new Database(new DatabaseMeta(type.toLowerCase(), type, access, host, database, null, user,
				password));
		db.connect();
		return db;
	}

	@Test
	public void commitSizeZeroCommitsEachRow() throws Exception {
		// Two connections to the same named in-memory H2 database; the second one can see only
		// rows the first has committed.
		Database db = connect("H2", "MEM", null, "cdmp_autocommit", "sa", "");
		Database other = connect("H2", "MEM", null, "cdmp_autocommit", "sa", "");
		try {
			db.execSql("CREATE TABLE CDMP_AUTO(ID BIGINT)");
			// Set after the table exists and before the insert, so it governs only the row written
			// below.
			db.setCommitsize(0);
			RowMeta rowMeta = new RowMeta();
			// One column, in the same position as the single placeholder of the insert.
			rowMeta.addValueMeta(new ValueMeta("ID", 6));
			PreparedStatement insert = db.prepareSQL("INSERT INTO CDMP_AUTO (ID) VALUES (?)");
			db.setValues(insert, new Object[] { 1L }, rowMeta);
			db.insertRow(insert);
			// Closed before the count, so the check below depends only on what was committed.
			insert.close();
			// Counted through the other connection: a 1 here means the insert was committed, not
			// only visible inside db's own transaction.
			assertEquals(1, other.getRows("select * from CDMP_AUTO", null, null));
		} finally {
			other.disconnect();
			db.disconnect();
		}
	}

	@Test
	public void sqlStringTakesRowValueByNameAndExactValue() throws Exception {
		Database db = connect("H2", "MEM", null, "cdmp_sqlstring", "sa", "");
		try {
			RowMeta rowMeta = new RowMeta();
			rowMeta.addValueMeta(new ValueMeta("CODE", 2));
			Row row = new Row();
			row.addValue(new Value("c1"));
			// the call keeps the row that getSqlString reads its named parameters from
			db.getRowMetaAndDatas("CURRENT_TIMESTAMP", null, null, rowMeta, row);

			// This parameter takes its value from the row column named CODE, which is "c1" in the
			// kept row.
			SqlParameter byName = new SqlParameter();
			byName.setDataType(2);
			byName.setParaValueName("CODE");
			// This parameter supplies its value directly, "n1", without any row.
			SqlParameter exact = new SqlParameter();
			exact.setDataType(2);
			exact.setExactValue("n1");
			// The parameters fill the quoted placeholders in list order: the first becomes 'c1',
			// the second 'n1'.
			assertEquals("select * from T where CODE = 'c1' and NAME = 'n1'",
					db.getSqlString("select * from T where CODE = '?' and NAME = '?'", Arrays.asList(byName, exact)));
			// a question mark inside a value already put in is no placeholder
			SqlParameter marked = new SqlParameter();
			marked.setDataType(2);
			// A value that itself holds a question mark, put into the first placeholder.
			marked.setExactValue("a?b");
			// The second parameter still goes into the second original placeholder, not into the
			// '?' inside "a?b".
			assertEquals("select * from T where CODE = 'a?b' and NAME = 'n1'",
					db.getSqlString("select * from T where CODE = '?' and NAME = '?'", Arrays.asList(marked, exact)));
		} finally {
			db.disconnect();
		}
	}

	/**
	 * On the MariaDB server that .ci/run starts (user, password and database "cdmp").
	 */
	@Test
	public void procedureOutParameterIsReadByItsValueType() throws Exception {
		Database db = connect("MARIADB", "Native", "127.0.0.1", "cdmp", "cdmp", "cdmp");
		try {
			// Dropped first, so a procedure left by an earlier run does not make the CREATE fail.
			db.execSql("DROP PROCEDURE IF EXISTS CDMP_ADD_ONE");
			// B = A + 1, so the exact value 41 given below should come back as 42.
			db.execSql("CREATE PROCEDURE CDMP_ADD_ONE(IN A INT, OUT B INT) SET B = A + 1");
			InputParameter in = new InputParameter();
			in.setParaDataType(6);
			in.setParaType(1);
			in.setParaValueExact(41);
			InputParameter out = new InputParameter();
			out.setParaDataType(6);
			out.setParaType(2);
			// putRow and the column name put the out value into the result row under the name B.
			out.setPutRow(true);
			out.setOutParamColName("B");

			List<RowMetaAndData> result = db.getRowMetaAndDatas("CDMP_ADD_ONE", Arrays.asList(in, out), null,
					new RowMeta(), new Row());
			assertEquals("B", result.get(0).getRowMeta().getValueMeta(0).getName());
			// Integer.valueOf(42) equals only an Integer, so the out value must be read as an
			// Integer and not as a Long.
			assertEquals(Integer.valueOf(42), result.get(0).getRowData().getValue(0).getValue());
			db.execSql("DROP PROCEDURE CDMP_ADD_ONE");
		} finally {
			db.disconnect();
		}
	}

	/**
	 * On the PostgreSQL server that .ci/run starts.
	 */
	@Test
	public void procedureCursorGivesItsFirstRow() throws Exception {
		Database db = connect("POSTGRESQL", "Native", "127.0.0.1", "cdmp", "cdmp", "cdmp");
		try {
			// CREATE OR REPLACE lets the test run again on the same server; the cursor yields two
			// rows, ('c1', 7) and ('c2', 8).
			db.execSql("CREATE OR REPLACE FUNCTION CDMP_CODES(OUT C REFCURSOR) AS $$ BEGIN OPEN C FOR "
					+ "SELECT 'c1' AS CODE, 7 AS N UNION ALL SELECT 'c2', 8; END $$ LANGUAGE plpgsql");
			InputParameter out = new InputParameter();
			out.setParaDataType(10);
			out.setParaType(2);
			out.setPutRow(true);
			out.setOutParamColName("C");

			RowMetaAndData row = db.getRowMetaAndDatas("CDMP_CODES", Arrays.asList(out), null, new RowMeta(),
					new Row()).get(0);
			// PostgreSQL folds unquoted identifiers to lower case, so the column alias CODE comes
			// back as "code".
			assertEquals("code", row.getRowMeta().getValueMeta(0).getName());
			assertEquals("c1", row.getRowData().getValue(0).getValue());
			// Read through Number, so the check holds whatever numeric class the driver returns
			// for 7.
			assertEquals(7L, ((Number) row.getRowData().getValue(1).getValue()).longValue());
			db.execSql("DROP FUNCTION CDMP_CODES");
		} finally {
			db.disconnect();
		}
	}
}
