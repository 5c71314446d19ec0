/*
 * Splits the SQL at each ? when it is built, keeping one value slot per placeholder. getStatement
 * joins the fragments and the literal text of each slot in order.
 */
package com.solbevo.framework.core.log.util;

import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.time.DateFormatUtils;

/**
 * 由带 ? 的SQL生成完整的SQL文本（供log4j的JDBC输出使用，那里不能绑定参数）。
 * 第n个 ? 由第n个参数的字面值替换，未设置或为null的参数为NULL；日期为Oracle的to_date形式。
 */
public class SQLStatement {

	private String[] parts;

	private String[] values;

	public SQLStatement(String sql) {
		// Limit -1 keeps trailing empty pieces, so "a=? and b=?" yields 3 parts and 2 slots. A ?
		// inside a quoted literal is also treated as a placeholder.
		parts = sql.split("\\?", -1);
		values = new String[parts.length - 1];
	}

	/**
	 * 文本参数：加单引号，内部单引号写成两个
	 */
	public void setParameter(int index, String value) {
		// Index is 1-based like JDBC; 0, or a value past the placeholder count, throws
		// ArrayIndexOutOfBoundsException.
		values[index - 1] = value == null ? null : "'" + StringEscapeUtils.escapeSql(value) + "'";
	}

	public void setParameter(int index, int value) {
		values[index - 1] = String.valueOf(value);
	}

	/**
	 * 日期参数
	 * 
	 * @param withTime true 保留时分秒（yyyy-MM-dd HH:mm:ss），false 只保留日期（yyyy-MM-dd）
	 */
	public void setParameter(int index, Date value, boolean withTime) {
		if (value == null) {
			values[index - 1] = null;
		} else if (withTime) {
			values[index - 1] = "to_date('" + DateFormatUtils.format(value, "yyyy-MM-dd HH:mm:ss")
					+ "','yyyy-mm-dd hh24:mi:ss')";
		} else {
			values[index - 1] = "to_date('" + DateFormatUtils.format(value, "yyyy-MM-dd") + "','yyyy-mm-dd')";
		}
	}

	public String getStatement() {
		StringBuilder sb = new StringBuilder(parts[0]);
		for (int i = 0; i < values.length; i++) {
			sb.append(values[i] == null ? "NULL" : values[i]).append(parts[i + 1]);
		}
		return sb.toString();
	}
}
