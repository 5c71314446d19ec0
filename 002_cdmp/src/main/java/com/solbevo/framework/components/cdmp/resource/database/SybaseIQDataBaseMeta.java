/*
 * Builds the DDL text and connection settings for the Sybase IQ dialect, on top of
 * AbstractDatabaseMeta. getCreateTableStatement, getAddColumnStatement and
 * getModifyColumnStatement all build each column through getFieldDefinition. getFieldDefinition
 * maps a ValueMeta type code and its length and precision to a column type, then appends the
 * constraint keyword. getDriverClass, getDefaultDatabasePort and getURL each branch on
 * getAccessType(), where 1 is ODBC and 0 is the native connection.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.Constraint;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.Constants;

import java.util.List;

/**
 * 系统支持的数据库元数据
 */
public class SybaseIQDataBaseMeta extends AbstractDatabaseMeta {

	public SybaseIQDataBaseMeta() {
		super();
	}

	@Override
	public int getDatabaseType() {
		return 9;
	}

	@Override
	public String getDatabaseTypeDesc() {
		return "SYBASE IQ";
	}

	@Override
	public String getDatabaseTypeDescLong() {
		return "Sybase IQ";
	}

	@Override
	public String getDriverClass() {
		// Access type 1 selects the JDBC-ODBC bridge; every other access type, including 0 and 3
		// from getAccessTypeList, gets the native driver class.
		if (getAccessType() == 1) // ODBC
			return "sun.jdbc.odbc.JdbcOdbcDriver";
		else
			return "com.sybase.jdbc3.jdbc.SybDriver";
	}

	@Override
	public int[] getAccessTypeList() {
		// Only 1 and 0 are tested elsewhere in this class, so type 3 takes the non-ODBC branch
		// everywhere: native driver, default port -1 and a Tds URL.
		return new int[] { 0, 3, 1 };
	}

	@Override
	public boolean supportsRepository() {
		return false;
	}

	@Override
	public boolean isRequiringTransactionsOnQueries() {
		return false;
	}

	@Override
	public int getNotFoundTK(boolean use_autoinc) {
		// Returns 1 as the not-found technical key only when auto-increment is both supported and
		// requested; otherwise the parent's value is used.
		if (supportsAutoInc() && use_autoinc)
			return 1;
		return super.getNotFoundTK(use_autoinc);
	}

	@Override
	public String getCreateTableStatement(String tablename, List<ValueMeta> valueMetas) {
		// Each column is built with null tk and pk, the field name included and no line break, and
		// no space is added between columns. Example: a (string, length 10) and b (integer, length
		// 4, precision 0) give CREATE TABLE t(a VARCHAR(10),b SMALLINT).
		StringBuffer createTableSql = new StringBuffer();
		createTableSql.append("CREATE TABLE " + tablename + "(");
		for (int i = 0; i < valueMetas.size(); i++) {
			if (i < valueMetas.size() - 1) {
				createTableSql.append(this.getFieldDefinition(valueMetas.get(i), null, null, true, true, false) + ",");
			} else {
				createTableSql.append(this.getFieldDefinition(valueMetas.get(i), null, null, true, true, false) + ")");
			}
		}
		return createTableSql.toString();
	}

	@Override
	public String getDropTableStatement(String tablename) {
		return "DROP TABLE " + tablename;
	}

	@Override
	public String getAddColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc, String pk, boolean semicolon) {
		// tk, pk and use_autoinc are passed on but do not change getFieldDefinition's output here,
		// and the semicolon flag is not used, so no terminator is appended.
		return "ALTER TABLE " + tablename + " ADD " + getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	@Override
	public String getModifyColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc, String pk, boolean semicolon) {
		// MODIFY reuses the full column definition, so any constraint on the ValueMeta is repeated
		// in the statement.
		return "ALTER TABLE " + tablename + " MODIFY " + getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	@Override
	public String getFieldDefinition(ValueMeta v, String tk, String pk, boolean use_autoinc, boolean add_fieldname, boolean add_cr) {
		// The result is built by concatenation as name, type, an optional line break, then the
		// constraint keyword.
		String retval = "";

		String fieldname = v.getName();
		int length = v.getLength();
		int precision = v.getPrecision();

		if (add_fieldname)
			retval += fieldname + " ";

		Constraint constraint = v.getConstraint() == null ? Constraint.CONSTRAINT_NONE : v.getConstraint();

		int type = v.getType();
		switch (type) {
		case 3: // 日期
		case 4: // 时间戳
			retval += "DATETIME";
			break;
		case 5: // Boolean
			// supportsBooleanDataType comes from the parent class; when it returns false, booleans
			// are stored as a one-character column.
			if (supportsBooleanDataType()) {
				retval += "BOOLEAN";
			} else {
				retval += "CHAR(1)";
			}
			break;
		case 1: // 数值
		case 6: // Integer
		case 7: // 高精度的数值
			// In effect this is precision 0 with length from 1 to 9. Example: length 2 gives
			// TINYINT, 4 gives SMALLINT, 9 gives INTEGER. Length 10 with precision 0 falls through
			// to DOUBLE PRECISION.
			if (precision == 0 && (length > 0 && length <= 9)) {
				if (length < 3) {
					retval += "TINYINT";
				} else if (length < 5) {
					retval += "SMALLINT";
				} else {
					retval += "INTEGER";
				}
			} else if (precision > 0 && length > 0) { // Floating point
				retval += "DECIMAL(" + length + ", " + precision + ")";
			} else {
				retval += "DOUBLE PRECISION";
			}
			break;
		case 2: // 字符
			// Strings of 2048 characters or more become TEXT. Shorter strings become VARCHAR, and
			// the length is written only when it is positive: 0 gives VARCHAR and 100 gives
			// VARCHAR(100).
			if (length >= 2048) {
				retval += "TEXT";
			} else {
				retval += "VARCHAR";
				if (length > 0)
					retval += "(" + length + ")";
			}
			break;
		default:
			// Because this literal starts with a space, an unknown type code yields "name
			// UNKNOWN" with two spaces when the field name is included.
			retval += " UNKNOWN";
			break;
		}

		if (add_cr) {
			// With add_cr, the line break falls between the type and the constraint keyword, not
			// at the end of the definition.
			retval += Constants.CR;
		}

		// A missing constraint is treated as CONSTRAINT_NONE: a switch on a null enum throws NullPointerException.
		switch (constraint) {
		case CONSTRAINT_NONE:
			retval += "";
			break;
		case CONSTRAINT_PK:
			retval += " PRIMARY KEY";
			break;
		case CONSTRAINT_UNIQUE:
			retval += " UNIQUE";
			break;
		case CONSTRAINT_NULL:
			retval += " NULL";
			break;
		case CONSTRAINT_NOTNULL:
			retval += " NOT NULL";
			break;
		default:
			break;
		}

		return retval;
	}

	@Override
	public String getExtraOptionsHelpText() {
		return "http://www.sybase.com/products/allproductsa-z/softwaredeveloperkit/jconnect";
	}

	@Override
	public String existTableSql(String tableName) {
		// Returns no query for this dialect, so callers must handle a null result.
		return null;
	}

	@Override
	public String[] getUsedLibraries() {
		return new String[] { "jconn3d.jar" };
	}

	/**
	 * 返回数据库的默认端口：SYBASE：5001
	 */
	@Override
	public int getDefaultDatabasePort() {
		// Only native access (0) has a default port. Every other type returns -1.
		if (getAccessType() == 0) { // 本地连接
			return 5001;
		}
		return -1;
	}

	// JDBC:sybase:Tds:<host>:<port>/<databasename>
	@Override
	public String getURL(String hostname, String port, String databaseName) {
		if (getAccessType() == 1) { // ODBC
			// With ODBC, hostname and port are ignored and the database name serves as the data
			// source name.
			return "jdbc:odbc:" + databaseName;
		}

		// port must be non-null on this path. A port of "-1" drops host and port: host h and
		// database d give jdbc:sybase:Tds:d, while port "5001" gives jdbc:sybase:Tds:h:5001/d.
		if (port.equalsIgnoreCase("-1")) {
			return "jdbc:sybase:Tds:" + databaseName;
		} else {
			return "jdbc:sybase:Tds:" + hostname + ":" + port + "/" + databaseName;
		}
	}

	@Override
	public String toCharSql_yearOfField(String field) {
		// Convert style 112 renders the date as yyyymmdd in 8 characters, and characters 1 to 4
		// are the year.
		return "substring(convert(char(8), " + field + ", 112), 1, 4)";
	}

}
