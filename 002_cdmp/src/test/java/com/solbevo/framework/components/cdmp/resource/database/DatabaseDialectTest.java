/*
 * Runs both tests once per dialect row. The constructor fills a DiDatabaseMeta from the row, and
 * each test gets a fresh Database that is connected before it and disconnected after it. Each test
 * first recreates its own table. The first test walks the Database API through create, batched
 * insert, query and drop. The second checks that DataTableServiceImpl lists the table and its
 * columns from the same meta.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solbevo.framework.components.cdmp.core.Constraint;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.repository.bean.VSTable;
import com.solbevo.framework.components.cdmp.repository.bean.VSTableColumn;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.service.impl.DataTableServiceImpl;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Database through a DatabaseMeta on each dialect: H2 in memory, and the MariaDB and PostgreSQL servers
 * that .ci/run starts on 127.0.0.1 (default ports; user, password and database "cdmp").
 */
@RunWith(Parameterized.class)
public class DatabaseDialectTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> dialects() {
		// Row fields follow the constructor's order: type code, connection type code, host,
		// database name, user and password; the H2 row needs no host.
		return Arrays.asList(new Object[][] { { "H2", "MEM", null, "cdmp_dialect", "sa", "" },
				{ "MARIADB", "Native", "127.0.0.1", "cdmp", "cdmp", "cdmp" },
				{ "POSTGRESQL", "Native", "127.0.0.1", "cdmp", "cdmp", "cdmp" } });
	}

	private final DiDatabaseMeta source = new DiDatabaseMeta();

	private Database db;

	public DatabaseDialectTest(String type, String access, String host, String database, String user,
			String password) {
		// The lower-cased type becomes the meta name, for example h2 for the first row.
		source.setName(type.toLowerCase());
		source.setDatabaseTypeCode(type);
		source.setDatabaseConTypeCode(access);
		source.setHostName(host);
		source.setDatabaseName(database);
		source.setUsername(user);
		source.setPassword(password);
	}

	@Before
	public void connect() throws DatabaseException {
		db = new Database(new DatabaseMeta(source));
		db.connect();
	}

	@After
	public void disconnect() throws DatabaseException {
		db.disconnect();
	}

	/**
	 * Returns a new list on each call; ID is the primary key, and the inserted values below follow
	 * this column order.
	 */
	private static List<ValueMeta> columns() {
		return Arrays.asList(new ValueMeta("ID", 6, 9, Constraint.CONSTRAINT_PK), new ValueMeta("NAME", 2, 50),
				new ValueMeta("AMOUNT", 7, 12, 2), new ValueMeta("FLAG", 5), new ValueMeta("DATA", 9));
	}

	/**
	 * Drops any table left by an earlier run, then checks that absence, creation and presence are
	 * each reported correctly.
	 */
	private void createTable(String table) {
		if (db.isTableExist(table)) {
			db.dropTable(table);
		}
		assertFalse(db.isTableExist(table));
		assertTrue(db.createTable(table, columns()));
		assertTrue(db.isTableExist(table));
	}

	@Test
	public void createInsertInBatchesQueryBackAndDrop() throws Exception {
		String table = "CDMP_DIALECT";
		createTable(table);

		RowMeta rowMeta = new RowMeta();
		for (ValueMeta column : columns()) {
			rowMeta.addValueMeta(column);
		}
		// Three rows against a size of 2 split into one full batch and one partial one.
		db.setCommitsize(2);
		PreparedStatement insert = db.prepareSQL(db.getInsertStatement(null, table, rowMeta));
		for (int i = 1; i <= 3; i++) {
			// Row i holds id i, name "n"+i, amount 1.25×i and bytes {i, 7}; row 3 therefore gives
			// 3, n3, 3.75 and {3, 7}.
			db.setValues(insert, new Object[] { Long.valueOf(i), "n" + i, new BigDecimal("1.25").multiply(BigDecimal.valueOf(i)),
					Boolean.TRUE, new byte[] { (byte) i, 7 } }, rowMeta);
			db.insertRow(insert, true);
		}
		// the batch runs at each commit size; the third row waits in it
		assertEquals(2, db.getRows("select * from " + table, null, null));
		// Executes the pending third row and commits it, so the query below sees all three rows.
		insert.executeBatch();
		db.commit();
		insert.close();

		// Only four columns are read back, so index 3 in each row is DATA and FLAG is skipped.
		ResultSet rs = db.getResultSet("select ID, NAME, AMOUNT, DATA from " + table + " order by ID", null, null, 100);
		RowMeta readMeta = db.getRowMetaInfo(rs.getMetaData());
		List<Row> rows = new ArrayList<Row>();
		while (rs.next()) {
			rows.add(db.getOneRow(rs, readMeta));
		}
		rs.close();
		assertEquals(3, rows.size());
		Row third = rows.get(2);
		// Values are compared through Number because drivers can return different numeric classes
		// for the same column.
		assertEquals(3L, ((Number) third.getValue(0).getValue()).longValue());
		assertEquals("n3", third.getValue(1).getValue());
		assertEquals(3.75, ((Number) third.getValue(2).getValue()).doubleValue(), 0.0001);
		assertArrayEquals(new byte[] { 3, 7 }, (byte[]) third.getValue(3).getValue());

		// The commit follows the drop so the existence check sees it where DDL runs inside a
		// transaction.
		assertTrue(db.dropTable(table));
		db.commit();
		assertFalse(db.isTableExist(table));
	}

	@Test
	public void tableServiceListsTablesAndColumns() {
		String table = "cdmp_dialect_list";
		createTable(table);
		try {
			DataTableServiceImpl service = new DataTableServiceImpl();
			String listed = null;
			for (VSTable t : service.getDataBaseTablesInfo(source)) {
				// Quotes are stripped and case is ignored because listed names vary by dialect;
				// the name is kept as listed so it can be passed back to the service.
				if (t.getName().replace("\"", "").equalsIgnoreCase(table)) {
					listed = t.getName();
				}
			}
			assertNotNull(listed);

			List<String> names = new ArrayList<String>();
			int nameType = -1;
			// Column names are made upper case and unquoted, and they must come back in creation
			// order.
			for (VSTableColumn column : service.getAllColumnsInfoOfTable(source, listed)) {
				String name = column.getName().replace("\"", "").toUpperCase();
				names.add(name);
				if (name.equals("NAME")) {
					nameType = column.getDataType();
				}
			}
			assertEquals(Arrays.asList("ID", "NAME", "AMOUNT", "FLAG", "DATA"), names);
			// This is the same code NAME was declared with in columns(), so the type survives the
			// trip through the dialect.
			assertEquals(2, nameType);
		} finally {
			// Drops the table even when an assertion fails.
			db.dropTable(table);
		}
	}
}
