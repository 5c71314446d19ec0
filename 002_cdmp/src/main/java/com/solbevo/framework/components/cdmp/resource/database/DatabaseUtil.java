/*
 * Maps JDBC column and parameter type codes to the framework's ValueMeta type codes and moves
 * values across that boundary. getValueMeta and getValueType turn a java.sql.Types code, together
 * with precision, scale and the DatabaseMeta database type, into a value type. getRow and
 * getOupPutRow read one ResultSet row into an Object array by those types, and setValue binds one
 * value into a PreparedStatement position. The close helpers print SQLExceptions instead of
 * throwing them, and getCurrDatabase infers the database kind from the URL of the data source
 * registered as "datasource".
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.ValueMeta;
import com.solbevo.framework.components.cdmp.resource.database.bean.DBProcOutputParameter;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.taskmgr.helper.InputStreamUtils;
import com.solbevo.framework.core.service.ServiceLocator;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class DatabaseUtil {

	/**
	 * getValueMeta(name, rm, index, ...) 通过rm.getColumnType来获得Value的type
	 * 
	 * @param name
	 *            name of value
	 * @param rm
	 *            metadata
	 * @param index
	 *            index of value
	 * @return Value
	 */

	public static ValueMeta getValueMeta(String name, ResultSetMetaData rm, int index,
			boolean ignoreLength, boolean lazyConversion, DatabaseMeta meta) throws SQLException {
		// -1 means unknown, and it stays -1 for types whose branch below never sets it, such as
		// BIT or DATE.
		int length = -1;
		int precision = -1;

		// Extract info from resultset...
		int type = rm.getColumnType(index);
		rm.getColumnTypeName(index);
		// getValueType is called here while length and precision are still -1, and every branch of
		// the switch below assigns valtype again, so this value never reaches the result.
		int valtype = DatabaseUtil.getValueType(type, length, precision, meta);

		boolean signed = false;
		boolean clob = false;

		// If the driver throws, the column counts as signed, which sends a BIGINT to integer (6)
		// rather than big number (7).
		try {
			signed = rm.isSigned(index);
		} catch (Exception e) {
			signed = true;
		}

		// value types: 1 number, 2 string, 3 date, 5 boolean, 6 integer, 7 big number, 9 binary
		switch (type) {
			case java.sql.Types.BIT:
			case java.sql.Types.BOOLEAN:
				valtype = 5;
				break;
			case java.sql.Types.CHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
				valtype = 2;
				if (!ignoreLength)
					length = rm.getColumnDisplaySize(index);
				break;
			case java.sql.Types.CLOB:
				valtype = 2;
				// 9999999 is the CLOB marker: setValue streams strings at or above this length,
				// and H2DatabaseMeta.getFieldDefinition maps them to CLOB.
				length = 9999999;
				clob = true;
				break;
			case java.sql.Types.BIGINT:
				// A signed BIGINT fits a Java long, so it becomes integer; an unsigned one can
				// exceed Long.MAX_VALUE, so it becomes big number.
				if (signed) {
					valtype = 6;
					precision = 0; // Max 9.223.372.036.854.775.807
					length = 15;
				} else {
					valtype = 7;
					precision = 0; // Max 18.446.744.073.709.551.615
					length = 16;
				}
				break;
			case java.sql.Types.INTEGER:
				valtype = 6;
				precision = 0; // Max 2.147.483.647
				length = 9;
				break;
			case java.sql.Types.SMALLINT:
				valtype = 6;
				precision = 0; // Max 32767
				length = 4;
				break;
			case java.sql.Types.TINYINT:
				valtype = 6;
				precision = 0; // Max 127
				length = 2;
				break;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.NUMERIC:
				valtype = 1;
				length = rm.getPrecision(index);
				precision = rm.getScale(index);
				// A precision or scale of 126 or more is treated as undefined (-1) before the size
				// checks below.
				if (length >= 126)
					length = -1;
				if (precision >= 126)
					precision = -1;

				// More than 18 digits of precision or scale needs big number; NUMERIC(20,2) has
				// length 20, so valtype becomes 7, while NUMERIC(10,0) stays 1 here and becomes 6
				// further down.
				if (length > 18 || precision > 18)
					valtype = 7;

				if (type == java.sql.Types.FLOAT || type == java.sql.Types.DOUBLE
						|| type == java.sql.Types.REAL) {
					if (precision == 0)
						precision = -1; // precision is obviously incorrect if the type if
					// FLOAT/DOUBLE
					// MySQL
					if (meta.getDatabaseType() == 3 && precision >= length) {
						precision = -1;
						length = -1;
					}
				} else {
					// NUMERIC/DECIMAL without scale is an integer
					if (precision == 0 && length <= 18 && length > 0) {
						valtype = 6;
					}
				}

				// Oracle
				if (meta.getDatabaseType() == 2) {
					// Oracle NUMBER(38) with scale 0 has length 38 > 18, so it is 7 after the
					// check above and the NUMERIC rule does not apply; this branch turns it back
					// into integer (6).
					if (precision == 0 && length == 38) {
						valtype = 6;
					}

					if ((precision <= 0 && length <= 0)) { // undefined size
						valtype = 7;
						length = -1;
						precision = -1;
					}
				}

				break;

			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				valtype = 3;

				// MySQL YEAR columns are read as integers when yearIsDateType is false
				if (meta.getDatabaseType() == 3) {
					if (meta.getConnectionProperties() != null) {
						String yearFromDate = meta.getConnectionProperties().getProperty(
								"yearIsDateType");
						if (yearFromDate != null && yearFromDate.equalsIgnoreCase("false")
								&& rm.getColumnTypeName(index).equalsIgnoreCase("YEAR")) {
							valtype = 6;
							precision = 0;
							length = 4;
						}
					}
				}
				break;

			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.BLOB:
				valtype = 9;
				// Oracle: VARBINARY/LONGVARBINARY are read as strings
				if (meta.getDatabaseType() == 2
						&& (type == java.sql.Types.VARBINARY || type == java.sql.Types.LONGVARBINARY)) {
					valtype = 2;
					length = rm.getColumnDisplaySize(index);
				} else {
					length = -1;
				}
				precision = -1;
				break;

			default:
				valtype = 2;
				// Unlisted types become strings that keep the column scale as precision; length
				// stays -1.
				precision = rm.getScale(index);
				break;
		}

		// Only name, type, precision and length reach the returned ValueMeta.
		ValueMeta v = new ValueMeta(name, valtype);
		v.setPrecision(precision);
		v.setLength(length);

		return v;
	}

	/**
	 * Reads one column by name with the getter matching the java.sql.Types code and wraps SQL and
	 * IO failures in DatabaseException. The primitive getters (getInt, getDouble, getBoolean)
	 * return 0 or false for SQL NULL, so those types never yield null here.
	 */
	public static Object getValue(ResultSet rs, int type, String columnName)
			throws DatabaseException {
		Object object = null;
		try {
			switch (type) {
				case java.sql.Types.CHAR:
				case java.sql.Types.VARCHAR:
				case java.sql.Types.NVARCHAR:
				case java.sql.Types.LONGVARCHAR:
					object = rs.getString(columnName);
					break;
				case java.sql.Types.CLOB:
					Reader reader = rs.getCharacterStream(columnName);
					// A null reader means SQL NULL, and the result stays null.
					if (null != reader) {
						object = IOUtils.toString(reader);
					}
					break;
				case java.sql.Types.BIGINT:
					// BIGINT is read as BigDecimal, which holds unsigned values above
					// Long.MAX_VALUE.
					object = rs.getBigDecimal(columnName);
					break;
				case java.sql.Types.TINYINT:
					object = rs.getInt(columnName);
					break;
				case java.sql.Types.INTEGER:
					object = rs.getInt(columnName);
					break;
				case java.sql.Types.SMALLINT:
					object = rs.getInt(columnName);
					break;
				case java.sql.Types.DECIMAL:
				case java.sql.Types.DOUBLE:
				case java.sql.Types.FLOAT:
				case java.sql.Types.REAL:
				case java.sql.Types.NUMERIC:
					object = rs.getDouble(columnName);
					break;
				case java.sql.Types.DATE:
					object = rs.getDate(columnName);
					break;
				case java.sql.Types.TIME:
					object = rs.getTime(columnName);
					break;
				case java.sql.Types.TIMESTAMP:
					object = rs.getTimestamp(columnName);
					break;
				case java.sql.Types.BINARY:
				case java.sql.Types.VARBINARY:
				case java.sql.Types.LONGVARBINARY:
				case java.sql.Types.BLOB:
					InputStream input = rs.getBinaryStream(columnName);
					byte[] byteData = InputStreamUtils.readInputStream(input);
					object = byteData;
					break;
				case java.sql.Types.BIT:
				case java.sql.Types.BOOLEAN:
					object = rs.getBoolean(columnName);
					break;
				default:
					object = rs.getObject(columnName);
					break;
			}
		} catch (SQLException e) {
			throw new DatabaseException(e);
		} catch (IOException e) {
			throw new DatabaseException(e);
		}
		return object;
	}

	/**
	 * 
	 * Description: <br>
	 * 转化数据库类型枚举值
	 */

	public static int getValueType(int type, int length, int precision, DatabaseMeta meta)
			throws SQLException {
		int valtype = 0;

		switch (type) {
			case java.sql.Types.CHAR:
			case java.sql.Types.NCHAR:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.NVARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.CLOB:
				valtype = 2;
				break;
			case java.sql.Types.BIGINT:
				valtype = 7;
				break;
			case java.sql.Types.TINYINT:
				valtype = 6;
				break;
			case java.sql.Types.INTEGER:
				valtype = 6;
				break;
			case java.sql.Types.SMALLINT:
				valtype = 6;
				break;
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.REAL:
			case java.sql.Types.NUMERIC:
				valtype = 1;
				if (length >= 126)
					length = -1;
				if (precision >= 126)
					precision = -1;

				if (length > 18 || precision > 18)
					valtype = 7;

				if (type == java.sql.Types.FLOAT || type == java.sql.Types.DOUBLE
						|| type == java.sql.Types.REAL) {
					if (precision == 0)
						precision = -1; // precision is obviously incorrect if the type
					// if FLOAT/DOUBLE
					// MySQL
					if (meta.getDatabaseType() == 3) {
						if (precision >= length) {
							precision = -1;
							length = -1;
						}
					}
				} else {
					// NUMERIC/DECIMAL without scale is an integer
					if (precision == 0 && length <= 18 && length > 0) {
						valtype = 6;
					}
				}

				// Oracle
				if (meta.getDatabaseType() == 2) {
					// Oracle NUMBER(38,0) becomes integer, and a 0/0 or unknown size becomes big
					// number.
					if (precision == 0 && length == 38) {
						valtype = 6;
					}
					if (precision <= 0 && length <= 0) { // undefined size
						valtype = 7;
					}
				}

				break;

			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				valtype = 3;

				// MySQL: dates are read as integers when yearIsDateType is false
				if (meta.getDatabaseType() == 3) {
					if (meta.getConnectionProperties() != null) {
						String yearFromDate = meta.getConnectionProperties().getProperty(
								"yearIsDateType");
						// Unlike getValueMeta, this does not check for a YEAR column name, so
						// every DATE, TIME and TIMESTAMP column on such a MySQL connection maps to
						// integer.
						if (yearFromDate != null && yearFromDate.equalsIgnoreCase("false")) {
							valtype = 6;
						}
					}
				}
				break;

			case java.sql.Types.OTHER:
				valtype = 10;
				break;
			case java.sql.Types.BIT:
			case java.sql.Types.BOOLEAN:
				valtype = 5;
				break;
			case java.sql.Types.BINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.BLOB:
				valtype = 9;
				// Oracle: these binary types are read as strings
				if (meta.getDatabaseType() == 2
						&& (type == java.sql.Types.VARBINARY || type == java.sql.Types.LONGVARBINARY
								|| type == java.sql.Types.NVARCHAR)) {
					valtype = 2;
				}
				break;
			default:
				valtype = 2;
				break;
		}

		return valtype;
	}

	/**
	 * Binds object at parameter position pos according to v.getType(). A null value goes to
	 * setNull with a matching SQL type, and meta capability flags choose between alternative
	 * bindings. Any exception is wrapped in DatabaseException with the position and the ValueMeta
	 * text.
	 */
	public static void setValue(PreparedStatement ps, ValueMeta v, Object object, int pos,
			DatabaseMeta meta) throws DatabaseException {
		try {
			switch (v.getType()) {
				case 5: // boolean
					// Without a native boolean type, booleans are stored as "Y" or "N" characters.
					if (meta.supportsBooleanDataType()) {
						if (!v.isNull(object)) {
							ps.setBoolean(pos, v.getBoolean(object).booleanValue());
						} else {
							ps.setNull(pos, java.sql.Types.BOOLEAN);
						}
					} else {
						if (!v.isNull(object)) {
							ps.setString(pos, (v.getBoolean(object).booleanValue()) ? "Y" : "N");
						} else {
							ps.setNull(pos, java.sql.Types.CHAR);
						}
					}
					break;
				case 3: // date
				case 4: // timestamp
					// For dates an empty string counts as null too. Precision 1 forces a DATE
					// binding; any other precision gives TIMESTAMP when the database supports
					// timestamp-to-date conversion.
					if (v.isNull(object) || v.isEmptyString(object)) {
						if (v.getPrecision() != 1 && meta.supportsTimeStampToDateConversion()) {
							ps.setNull(pos, java.sql.Types.TIMESTAMP);
						} else {
							ps.setNull(pos, java.sql.Types.DATE);
						}
					} else {
						// The Timestamp and Date constructors take this long as milliseconds since
						// the epoch.
						long dat = v.getLong(object);
						if (v.getPrecision() != 1 && meta.supportsTimeStampToDateConversion()) {
							Timestamp sdate = new Timestamp(dat);
							ps.setTimestamp(pos, sdate);
						} else {
							Date ddate = new Date(dat);
							ps.setDate(pos, ddate);
						}
					}
					break;
				case 1: // number

					// object.toString() is reached only when the value is not null, because of
					// short-circuit evaluation; a blank text is also bound as NULL.
					if (v.isNull(object) || StringUtils.isBlank(object.toString())) {
						ps.setNull(pos, java.sql.Types.DOUBLE);
					} else {
						double num = v.getNumber(object).doubleValue();
						// The number is rounded to v's precision with Constants.round only when
						// the database wants rounding and a precision is set (>= 0).
						if (meta.supportsFloatRoundingOnUpdate() && v.getPrecision() >= 0) {
							num = Constants.round(num, v.getPrecision());
						}
						ps.setDouble(pos, num);
					}
					break;

				case 6: // integer
					if (v.isNull(object)) {
						ps.setNull(pos, java.sql.Types.INTEGER);
					} else if (meta.supportsSetLong()) {
						ps.setLong(pos, v.getInteger(object));
					} else {
						double d = v.getNumber(object).doubleValue();
						if (meta.supportsFloatRoundingOnUpdate() && v.getPrecision() >= 0) {
							ps.setDouble(pos, d);
						} else {
							ps.setDouble(pos, Constants.round(d, v.getPrecision()));
						}
					}
					break;

				case 7: // big number
					if (v.isNull(object)) {
						ps.setNull(pos, java.sql.Types.DECIMAL);
					} else {
						ps.setBigDecimal(pos, v.getBigNumber(object));
					}
					break;

				case 9: // binary
					if (v.isNull(object)) {
						ps.setNull(pos, java.sql.Types.BINARY);
					} else {
						ps.setBytes(pos, v.getBinary(object));
					}
					break;

				case 2: // string
					// Lengths below the CLOB marker 9999999 are bound as plain strings; longer
					// values take the CLOB path.
					if (v.getLength() < 9999999) { // normal strings

						if (!v.isNull(object)) {
							ps.setString(pos, v.getString(object));
						} else {
							ps.setNull(pos, java.sql.Types.VARCHAR);
						}
					} else { // CLOB

						if (!v.isNull(object)) {
							String string = v.getString(object);

							int maxlen = meta.getMaxTextFieldLength();
							int len = string.length();

							// keep at most the last maxlen characters
							String logging = string;
							// With maxlen 4000 and a 5000-character value, begin is 1000 and the
							// last 4000 characters are kept; a 300-character value gives begin
							// -3700, clamped to 0, so the whole string is kept.
							int begin = len - maxlen;
							if (begin < 0) {
								begin = 0;
							}
							logging = logging.substring(begin);

							if (meta.supportsSetCharacterStream()) {
								StringReader sr = new StringReader(logging);
								// The stream length passed is that of the possibly shortened text.
								ps.setCharacterStream(pos, sr, logging.length());
							} else {
								ps.setString(pos, logging);
							}
						} else {
							ps.setNull(pos, java.sql.Types.VARCHAR);
						}
					}
					break;

				default:
					// Unknown value types always bind NULL, whatever the object holds.
					ps.setNull(pos, java.sql.Types.VARCHAR);
					break;
			}
		} catch (SQLException e) {
			throw new DatabaseException("\u7ed1\u5b9a\u53c2\u6570\u503c\u81f3PreparedStatment\u65f6\u53d1\u751f\u5f02\u5e38\uff1a #" + pos
					+ " [" + v.toString() + "]", e);
		} catch (Exception e) {
			throw new DatabaseException("\u7ed1\u5b9a\u53c2\u6570\u503c\u81f3PreparedStatment\u65f6\u53d1\u751f\u5f02\u5e38\uff1a #" + pos
					+ " [" + v.toString() + "]", e);
		}
	}

	/**
	 * Builds one row of stored-procedure output: entry i of result is read from column i+1 with a
	 * ValueMeta made from its name and declared type. Types not listed here, including 4, leave
	 * their slot null; for boolean, number and integer, SQL NULL comes back as false or 0.
	 */
	public static Object[] getOupPutRow(ResultSet rs, List<DBProcOutputParameter> result,
			DatabaseMeta meta) throws SQLException {
		Object[] data = new Object[result.size()];
		DBProcOutputParameter outputParameter = null;
		for (int i = 0; i < result.size(); i++) {
			outputParameter = result.get(i);
			ValueMeta valueMeta = new ValueMeta(outputParameter.getParamName(), outputParameter
					.getParamType());

			switch (valueMeta.getType()) {
				case 5: // boolean
					data[i] = Boolean.valueOf(rs.getBoolean(i + 1));
					break;
				case 1: // number
					data[i] = new Double(rs.getDouble(i + 1));
					break;
				case 7: // big number
					data[i] = rs.getBigDecimal(i + 1);
					break;
				case 6: // integer
					data[i] = new Long(rs.getLong(i + 1));
					break;
				case 2: // string
					if (valueMeta.isStorageBinaryString()) {
						data[i] = rs.getBytes(i + 1);
					} else {
						data[i] = rs.getString(i + 1);
					}
					break;
				case 9: // binary
					if (meta.supportsGetBlob()) {
						Blob blob = rs.getBlob(i + 1);
						if (blob != null) {
							// Blob positions are 1-based, so this reads the whole blob from its
							// first byte.
							data[i] = blob.getBytes(1L, (int) blob.length());
						} else {
							data[i] = null;
						}
					} else {
						data[i] = rs.getBytes(i + 1);
					}
					break;
				case 3: // date
					if (valueMeta.getPrecision() != 1 && meta.supportsTimeStampToDateConversion()) {
						data[i] = rs.getTimestamp(i + 1);
					} else {
						data[i] = rs.getDate(i + 1);
					}
					break;
				default:
					break;
			}
		}

		return data;
	}

	/**
	 * Reads the current row by position using rowMeta's types, so rowMeta must list columns in
	 * result-set order. The getObject null check leaves SQL NULL as null for every type, and only
	 * listed types are filled; any other type leaves its slot null.
	 */
	public static Object[] getRow(ResultSet rs, RowMeta rowMeta, DatabaseMeta meta)
			throws SQLException {
		int size = rowMeta.getValueMetaList().size();
		Object[] data = new Object[size];
		ValueMeta valueMeta = null;
		for (int i = 0; i < size; i++) {
			valueMeta = rowMeta.getValueMeta(i);
			if (rs.getObject(i + 1) != null)
				switch (valueMeta.getType()) {
					case 5: // boolean
						data[i] = Boolean.valueOf(rs.getBoolean(i + 1));
						break;
					case 1: // number
						data[i] = new Double(rs.getDouble(i + 1));
						break;
					case 7: // big number
						data[i] = rs.getBigDecimal(i + 1);
						break;
					case 6: // integer
						data[i] = new Long(rs.getLong(i + 1));
						break;
					case 2: // string
						if (valueMeta.isStorageBinaryString()) {
							data[i] = rs.getBytes(i + 1);
						} else {
							data[i] = rs.getString(i + 1);
						}
						break;
					case 9: // binary
						if (meta.supportsGetBlob()) {
							Blob blob = rs.getBlob(i + 1);
							if (blob != null) {
								data[i] = blob.getBytes(1L, (int) blob.length());
							} else {
								data[i] = null;
							}
						} else {
							data[i] = rs.getBytes(i + 1);
						}
						break;
					case 3: // date
					case 4: // timestamp
						if (valueMeta.getPrecision() != 1 && meta.supportsTimeStampToDateConversion()) {
							data[i] = rs.getTimestamp(i + 1);
						} else {
							data[i] = rs.getDate(i + 1);
						}
						break;
					default:
						break;
				}
		}

		return data;
	}

	/**
	 * Builds a RowMeta with one ValueMeta per statement parameter, named par1, par2 and so on,
	 * from the driver's ParameterMetaData. Here NUMERIC maps to integer, and unlisted types get
	 * type 0. The method returns null on any failure, including AbstractMethodError from drivers
	 * that lack this JDBC method.
	 */
	public static com.solbevo.framework.components.cdmp.core.RowMeta getParameterMetaData(
			PreparedStatement ps) {
		com.solbevo.framework.components.cdmp.core.RowMeta par = new com.solbevo.framework.components.cdmp.core.RowMeta();

		try {
			ParameterMetaData pmd = ps.getParameterMetaData();
			for (int i = 1; i <= pmd.getParameterCount(); i++) {
				String name = "par" + i;

				System.out.println(pmd.getParameterClassName(i));
				ValueMeta val;
				int sqltype = pmd.getParameterType(i);
				int length = pmd.getPrecision(i);
				int precision = pmd.getScale(i);
				switch (sqltype) {
					case java.sql.Types.CHAR:
					case java.sql.Types.VARCHAR:
						val = new ValueMeta(name, 2);
						break;
					case java.sql.Types.DECIMAL:
					case java.sql.Types.DOUBLE:
					case java.sql.Types.FLOAT:
					case java.sql.Types.REAL:
						val = new ValueMeta(name, 1);
						break;

					case java.sql.Types.TINYINT:
					case java.sql.Types.INTEGER:
					case java.sql.Types.SMALLINT:
					case java.sql.Types.BIGINT:
					case java.sql.Types.NUMERIC:
						val = new ValueMeta(name, 6);
						break;
					case java.sql.Types.TIME:
					case java.sql.Types.TIMESTAMP:
					case java.sql.Types.DATE:
						val = new ValueMeta(name, 3);
						break;
					case java.sql.Types.BIT:
					case java.sql.Types.BOOLEAN:
						val = new ValueMeta(name, 5);
						break;
					default:
						val = new ValueMeta(name, 0);
				}

				// A parameter that ValueMeta reports as numeric and that has precision or scale
				// above 18 is replaced by a big number (7).
				if (val.isNumeric() && (length > 18 || precision > 18))
					val = new ValueMeta(name, 7);

				par.addValueMeta(val);

			}

			return par;
		} catch (AbstractMethodError e) {
			return null;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Null-tolerant close; a failure is printed, not thrown.
	 */
	public static void closeStatement(Statement statement) {

		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Null-tolerant close; a failure is printed, not thrown.
	 */
	public static void closeResultSet(ResultSet resultSet) {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public static int getCurrDatabase() {
		BasicDataSource basicDataSource = (BasicDataSource) ServiceLocator.getInstance().getService(
				"datasource");
		String url = basicDataSource.getUrl();
		int dbType = -1;
		if (url.indexOf("oracle") != -1) {
			dbType = 2;
		} else if (url.indexOf("sybase") != -1) {
			dbType = 4;
		} else if (url.indexOf("sqlserver") != -1) {
			dbType = 1;
		} else if (url.indexOf("mysql") != -1) {
			dbType = 3;
		} else if (url.indexOf("postgresql") != -1) {
			dbType = 6;
		} else if (url.indexOf("h2") != -1) {
			dbType = 5;
		}
		return dbType;
	}

	public static void main(String[] args) {
		System.out.println(new Double(null));
	}
}
