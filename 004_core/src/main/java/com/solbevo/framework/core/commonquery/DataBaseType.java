/*
 * Names the supported database kinds and keeps the current one per thread in the slot from
 * FrontNameBindToThread, falling back to Oracle. Two helpers build SQL text in that dialect for
 * the common query generator: a date comparison using the matching date conversion, and an escaped
 * string value.
 */
package com.solbevo.framework.core.commonquery;

import com.solbevo.framework.core.common.FrontNameBindToThread;

import org.apache.commons.lang.StringEscapeUtils;

public enum DataBaseType {
	Oracle, MySQL, SQLServer, DB2, Sysbase;

	public static void setDatabaseType(DataBaseType dataBaseType) {
		FrontNameBindToThread.getDatabaseThreadLocal().set(dataBaseType);
	}

	public static DataBaseType getDataBaseType() {
		try {
			DataBaseType d = null;
			// An unset slot gives Oracle. So does a value of another type, because its failed cast
			// lands in the catch.
			if ((d = (DataBaseType) FrontNameBindToThread
					.getDatabaseThreadLocal().get()) == null) {
				d = Oracle;
			}
			return d;
		} catch (Exception e) {
			return Oracle;
		}
	}

	public static String getDateSQLWithGenSQLForCommonQuery(String fieldName,
			String operator, String fieldValue, String connection) {
		DataBaseType type = DataBaseType.getDataBaseType();

		// Replaces every T, so 2009-10-11T08:30:00 becomes 2009-10-11 08:30:00, which is the form
		// the patterns below parse.
		if (fieldValue.indexOf("T") != -1) {
			fieldValue = fieldValue.replace("T", " ");//返回的时间格式有时含有T，有时不含有
		}
		
		switch (type) {
		case Oracle:
			return new StringBuilder().append("( ").append(fieldName).append(
					" ").append(operator).append(" to_date('").append(
					fieldValue).append("','yyyy-mm-dd hh24:mi:ss') ")
					.append(" ) ").append(connection).toString();

		case MySQL:
			return new StringBuilder().append("( ").append(fieldName).append(
					" ").append(operator).append(" str_to_date('").append(
					fieldValue).append("','%Y-%m-%d %H:%i:%s') ").append(" ) ")
					.append(connection).toString();

		case SQLServer:
			return new StringBuilder().append("( ").append(fieldName).append(
					" ").append(operator).append(" cast('")
					.append(fieldValue).append("' as datetime) ").append(
							" ) ").append(connection).toString();
		// DB2 and Sysbase use the Oracle to_date form.
		default:
			return new StringBuilder().append("( ").append(fieldName).append(
					" ").append(operator).append(" to_date('").append(
					fieldValue).append("','yyyy-mm-dd hh24:mi:ss') ").append(
					" ) ").append(connection).toString();

		}

	}

	public static String getStringValueForCommonQuery(String fieldValue) {
		fieldValue = StringEscapeUtils.escapeSql(fieldValue);
		// escapeSql has already doubled single quotes. Backslashes are doubled as well, but only
		// on MySQL, where they act as escapes in string literals; for example a\b becomes a\\b.
		if (!fieldValue.contains("\\")) {
			return fieldValue;
		}
		DataBaseType type = DataBaseType.getDataBaseType();
		switch (type) {
		case MySQL:
			return fieldValue.replace("\\", "\\\\");

		default:
			return fieldValue;
		}
	}
}
