/*
 * Maps the framework's value types onto MySQL column types, builds MySQL JDBC URLs, uses backticks
 * around identifiers, and is also chosen for the MARIADB code. getFieldDefinition does most of the
 * work: the name, then a type chosen from the value type and length, then an optional line break
 * and the inherited constraint suffix. getModifyColumnStatement and the inherited create and add
 * statements all go through it.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.Constants;

/**
 * MySQL 方言(MariaDB 同样适用),驱动为 MySQL Connector/J。类型编号 3。
 */
public class MySQLDataBaseMeta extends AbstractDatabaseMeta {

	@Override
	public int getDatabaseType() {
		return 3;
	}

	@Override
	public String getDatabaseTypeDesc() {
		return "MYSQL";
	}

	@Override
	public String getDatabaseTypeDescLong() {
		return "MySQL";
	}

	@Override
	public String getDriverClass() {
		return "com.mysql.cj.jdbc.Driver";
	}

	@Override
	public int getDefaultDatabasePort() {
		return 3306;
	}

	@Override
	public String getURL(String hostname, String port, String databaseName) {
		return "jdbc:mysql://" + hostname + ":" + port + "/" + databaseName;
	}

	@Override
	public String getStartQuote() {
		return "`";
	}

	@Override
	public String getEndQuote() {
		return "`";
	}

	@Override
	public boolean supportsBooleanDataType() {
		return true;
	}

	@Override
	public String toCharSql_yearOfField(String field) {
		return "DATE_FORMAT(" + field + ", '%Y')";
	}

	/**
	 * 当前库中该表的个数。MySQL 字符串中的反斜杠和单引号都需转义。
	 */
	@Override
	public String existTableSql(String tableName) {
		// Example: a table named o'x is written as 'o''x' in the query.
		return "SELECT COUNT(*) AS NUM FROM information_schema.tables WHERE table_schema = DATABASE() AND table_name = '"
				+ tableName.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	@Override
	public String getModifyColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc,
			String pk, boolean semicolon) {
		// MODIFY replaces the whole column definition, so the constraint suffix is included too.
		return "ALTER TABLE " + tablename + " MODIFY " + getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	@Override
	public String getFieldDefinition(ValueMeta v, String tk, String pk, boolean use_autoinc,
			boolean add_fieldname, boolean add_cr) {
		StringBuffer retval = new StringBuffer(128);
		if (add_fieldname) {
			retval.append(v.getName()).append(' ');
		}
		int length = v.getLength();
		int precision = v.getPrecision();
		switch (v.getType()) {
			case 3: // date
				retval.append("DATETIME");
				break;
			case 4: // timestamp: 保留到微秒
				retval.append("DATETIME(6)");
				break;
			case 5: // boolean
				retval.append("BOOLEAN");
				break;
			case 1: // number
				retval.append("DOUBLE");
				break;
			case 2: // string: 9999999 及以上为大文本,未给长度时 VARCHAR(2000)
				// Example: length 50 gives VARCHAR(50), length 0 or -1 gives VARCHAR(2000), and
				// any length of 2001 or more gives LONGTEXT.
				if (length > 0 && length <= 2000) {
					retval.append("VARCHAR(").append(length).append(')');
				} else if (length <= 0) {
					retval.append("VARCHAR(2000)");
				} else {
					retval.append("LONGTEXT");
				}
				break;
			case 6: // integer
				retval.append("BIGINT");
				break;
			case 7: // big number: 未给长度时取 MySQL 的最大精度
				// Example: length 10 with precision 2 gives DECIMAL(10, 2); length 10 with
				// precision 0 gives DECIMAL(10).
				if (length > 0) {
					retval.append("DECIMAL(").append(length);
					if (precision > 0) {
						retval.append(", ").append(precision);
					}
					retval.append(')');
				} else {
					retval.append("DECIMAL(65, 30)");
				}
				break;
			case 9: // binary
				retval.append("LONGBLOB");
				break;
			default:
				// Any value type not listed stops the DDL with an unchecked exception.
				throw new RuntimeException("no found data type");
		}
		if (add_cr) {
			// The line break comes before the constraint, so the constraint lands on the next
			// line.
			retval.append(Constants.CR);
		}
		retval.append(getConstraintDefinition(v));
		return retval.toString();
	}
}
