/*
 * Describes an H2 database to the framework: database type code 5, the org.h2.Driver class, JDBC
 * URLs chosen by access type, and SQL text for existence checks, table creation, column changes,
 * dropping and paging. Create, add-column and modify-column statements all build their column text
 * through getFieldDefinition. That method maps ValueMeta type codes to column types and appends
 * the ValueMeta's constraint.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.Constraint;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.Constants;

import java.util.List;

public class H2DatabaseMeta extends AbstractDatabaseMeta {
	public H2DatabaseMeta() {
	}

	public H2DatabaseMeta(String name, int accessType, String hostname, String databaseName,
			String username, String password) {
		super(name, accessType, hostname, databaseName, username, password);
	}

	public int getDatabaseType() {
		return 5;
	}

	public String getDatabaseTypeDesc() {
		return "H2";
	}

	public String getDatabaseTypeDescLong() {
		return "H2";
	}

	public String getDriverClass() {
		return "org.h2.Driver";
	}

	public String getURL(String hostname, String port, String databaseName) {
		String h2url = "";
		switch (getAccessType()) {
			case 4: // memory
				h2url = "jdbc:h2:mem:" + databaseName;
				break;
			case 5: // file
				h2url = "jdbc:h2:file:" + hostname + "/" + databaseName
						+ ";AUTO_SERVER=TRUE;MVCC=TRUE";
				break;
			case 6: // zip
				h2url = "jdbc:h2:zip:" + hostname + "/" + databaseName;
				break;
			case 7: // tcp
				h2url = "jdbc:h2:tcp://" + hostname + "/" + databaseName;
				break;
			case 8: // ssl
				h2url = "jdbc:h2:ssl://" + hostname + "/" + databaseName;
				break;
			default:
				h2url = "jdbc:h2:file:" + hostname + "/" + databaseName
						+ ";AUTO_SERVER=TRUE;MVCC=TRUE";
				break;
		}
		return h2url;
	}

	public String toCharSql_yearOfField(String field) {
		return "extract(year from " + field + ")";
	}

	/**
	 * Joins each column definition with commas and closes with ")". Columns id (integer) and name
	 * (string, length 50) give "CREATE TABLE t(id INTEGER,name VARCHAR2(50))".
	 */
	public String getCreateTableStatement(String tablename, List<ValueMeta> valueMetas) {
		StringBuffer createTableSql = new StringBuffer();
		createTableSql.append("CREATE TABLE " + tablename + "(");

		for (int i = 0; i < valueMetas.size(); i++) {
			if (i < valueMetas.size() - 1) {
				createTableSql.append(getFieldDefinition(valueMetas.get(i), null, null, true, true,
						false)
						+ ",");
			} else {
				createTableSql.append(getFieldDefinition(valueMetas.get(i), null, null, true, true,
						false)
						+ ")");
			}
		}
		return createTableSql.toString();
	}

	/**
	 * The name is upper-cased and its single quotes are doubled so it fits inside the SQL literal;
	 * the count, aliased num, covers matching tables in every schema.
	 */
	public String existTableSql(String tableName) {
		return "select count(*) num from INFORMATION_SCHEMA.tables where table_name = '"
				+ tableName.toUpperCase().replace("'", "''") + "'";
	}

	/**
	 * Strings map by length: at or above 9999999 gives CLOB, 1 gives CHAR(1), 2 to 2000 gives
	 * VARCHAR2(n), 0 or below gives VARCHAR2(2000), and 2001 to 9999998 gives CLOB. Big numbers
	 * give NUMBER(20, 2) for length 20 and precision 2, NUMBER(20) for precision 0, and plain
	 * NUMBER when the length is not positive. An unknown type throws RuntimeException, and a null
	 * constraint counts as none.
	 */
	public String getFieldDefinition(ValueMeta v, String tk, String pk, boolean use_autoinc,
			boolean add_fieldname, boolean add_cr) {
		StringBuffer retval = new StringBuffer(128);
		String fieldname = v.getName();
		int length = v.getLength();
		int precision = v.getPrecision();

		if (add_fieldname)
			retval.append(fieldname).append(' ');

		int type = v.getType();
		Constraint constraint = v.getConstraint();
		if (constraint == null)
			constraint = Constraint.CONSTRAINT_NONE;
		switch (type) {
			case 3: // date
				retval.append("DATETIME");
				break;
			case 4: // timestamp
				retval.append("TIMESTAMP");
				break;
			case 5: // boolean
				retval.append("CHAR(1)");
				break;
			case 1: // number
				retval.append("NUMBER");
				break;
			case 2: // string
				if (length >= 9999999) {
					retval.append("CLOB");
				} else if (length == 1) {
					retval.append("CHAR(1)");
				} else if (length > 0 && length <= 2000) {
					retval.append("VARCHAR2(").append(length).append(')');
				} else if (length <= 0) {
					retval.append("VARCHAR2(2000)");
				} else {
					retval.append("CLOB");
				}
				break;
			case 6: // integer
				retval.append("INTEGER");
				break;
			case 7: // big number
				retval.append("NUMBER");
				if (length > 0) {
					retval.append('(').append(length);
					if (precision > 0) {
						retval.append(", ").append(precision);
					}
					retval.append(')');
				}
				break;
			case 9: // binary
				retval.append("BLOB");
				break;
			default:
				throw new RuntimeException("no found data type");
		}

		// With add_cr, the line break goes before any constraint text.
		if (add_cr)
			retval.append(Constants.CR);

		switch (constraint) {
			case CONSTRAINT_NONE:
				retval.append("");
				break;
			case CONSTRAINT_PK:
				retval.append(" PRIMARY KEY");
				break;
			case CONSTRAINT_UNIQUE:
				retval.append(" UNIQUE");
				break;
			case CONSTRAINT_NULL:
				retval.append(" NULL");
				break;
			case CONSTRAINT_NOTNULL:
				retval.append(" NOT NULL");
				break;
			default:
				break;
		}

		return retval.toString();
	}

	/**
	 * The definition includes the field name, since add_fieldname is passed as true.
	 */
	public String getAddColumnStatement(String tablename, ValueMeta v, String tk,
			boolean use_autoinc, String pk, boolean semicolon) {
		return "ALTER TABLE " + tablename + " ADD "
				+ getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	/**
	 * The statement uses ALTER with the full definition, so the column's type and constraint are
	 * both restated.
	 */
	public String getModifyColumnStatement(String tablename, ValueMeta v, String tk,
			boolean use_autoinc, String pk, boolean semicolon) {
		return "ALTER TABLE " + tablename + " ALTER "
				+ getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	public String getDropTableStatement(String tablename) {
		return "DROP TABLE " + tablename;
	}

	/**
	 * startRow is a zero-based offset and rowSize the number of rows: startRow 20 and rowSize 10
	 * return rows 21 to 30 of the wrapped query.
	 */
	public String getPaginationSql(String sql, int startRow, int rowSize) {
		return "select * from (" + sql + ") aa  limit " + rowSize + " offset " + startRow;
	}

}
