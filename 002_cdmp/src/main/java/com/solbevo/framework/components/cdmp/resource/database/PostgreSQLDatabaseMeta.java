/*
 * Maps value types to PostgreSQL column types and builds pgjdbc URLs, keeping the inherited
 * double-quote identifiers. Type selection sits in getFieldType so that getFieldDefinition (name,
 * type, optional line break, constraint) and getModifyColumnStatement (type only) share it. The
 * inherited CREATE TABLE and ADD COLUMN statements go through getFieldDefinition.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.support.Constants;

/**
 * PostgreSQL 方言,驱动为 pgjdbc。类型编号 6。二进制列为 bytea,用 getBytes 读取。
 */
public class PostgreSQLDatabaseMeta extends AbstractDatabaseMeta {

	@Override
	public int getDatabaseType() {
		return 6;
	}

	@Override
	public String getDatabaseTypeDesc() {
		return "POSTGRESQL";
	}

	@Override
	public String getDatabaseTypeDescLong() {
		return "PostgreSQL";
	}

	@Override
	public String getDriverClass() {
		return "org.postgresql.Driver";
	}

	@Override
	public int getDefaultDatabasePort() {
		return 5432;
	}

	@Override
	public String getURL(String hostname, String port, String databaseName) {
		return "jdbc:postgresql://" + hostname + ":" + port + "/" + databaseName;
	}

	@Override
	public boolean supportsGetBlob() {
		return false;
	}

	@Override
	public boolean supportsBooleanDataType() {
		return true;
	}

	@Override
	public String toCharSql_yearOfField(String field) {
		return "to_char(" + field + ", 'YYYY')";
	}

	/**
	 * 当前模式中该表的个数。未加引号的表名在 PostgreSQL 中存为小写;列名加引号才保持大写 NUM。
	 */
	@Override
	public String existTableSql(String tableName) {
		return "SELECT COUNT(*) AS \"NUM\" FROM information_schema.tables WHERE table_schema = current_schema() AND table_name = '"
				+ tableName.toLowerCase().replace("'", "''") + "'";
	}

	@Override
	public String getModifyColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc,
			String pk, boolean semicolon) {
		// Only the type changes; the constraint suffix is not part of this statement, so
		// nullability and keys are left as they were.
		return "ALTER TABLE " + tablename + " ALTER COLUMN " + v.getName() + " TYPE " + getFieldType(v);
	}

	@Override
	public String getFieldDefinition(ValueMeta v, String tk, String pk, boolean use_autoinc,
			boolean add_fieldname, boolean add_cr) {
		StringBuffer retval = new StringBuffer(128);
		if (add_fieldname) {
			retval.append(v.getName()).append(' ');
		}
		retval.append(getFieldType(v));
		if (add_cr) {
			retval.append(Constants.CR);
		}
		retval.append(getConstraintDefinition(v));
		return retval.toString();
	}

	/**
	 * 字段类型,不含字段名与约束(ALTER COLUMN ... TYPE 只接受类型)
	 */
	private String getFieldType(ValueMeta v) {
		StringBuffer retval = new StringBuffer(32);
		int length = v.getLength();
		int precision = v.getPrecision();
		switch (v.getType()) {
			case 3: // date
			case 4: // timestamp
				// Date and timestamp both map to TIMESTAMP, so dates keep their time of day.
				retval.append("TIMESTAMP");
				break;
			case 5: // boolean
				retval.append("BOOLEAN");
				break;
			case 1: // number
				retval.append("DOUBLE PRECISION");
				break;
			case 2: // string: 9999999 及以上或未给长度时为 TEXT
				// Example: length 50 gives VARCHAR(50); a length of 0, a negative length or any
				// length of 9999999 and up gives TEXT.
				if (length > 0 && length < 9999999) {
					retval.append("VARCHAR(").append(length).append(')');
				} else {
					retval.append("TEXT");
				}
				break;
			case 6: // integer
				retval.append("BIGINT");
				break;
			case 7: // big number: 未给长度时 NUMERIC(38, 10)
				// Example: length 12 with precision 4 gives NUMERIC(12, 4); precision 0 drops the
				// scale and gives NUMERIC(12).
				if (length > 0) {
					retval.append("NUMERIC(").append(length);
					if (precision > 0) {
						retval.append(", ").append(precision);
					}
					retval.append(')');
				} else {
					retval.append("NUMERIC(38, 10)");
				}
				break;
			case 9: // binary
				retval.append("BYTEA");
				break;
			default:
				// Any value type not listed stops the DDL with an unchecked exception.
				throw new RuntimeException("no found data type");
		}
		return retval.toString();
	}
}
