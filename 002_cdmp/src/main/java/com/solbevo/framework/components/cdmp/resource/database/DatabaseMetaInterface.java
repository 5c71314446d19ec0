/*
 * Contract for a database dialect: it carries its own connection settings through setters and
 * getters, identifies itself by a number and two codes, and produces the driver class, JDBC URL,
 * quoting, capability flags and DDL text. DatabaseMeta.findDatabaseInterface matches a type code
 * against getDatabaseTypeDesc and getDatabaseTypeDescLong to pick an implementation.
 * AbstractDatabaseMeta supplies defaults for the settings, the flags and several DDL statements.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.ValueMeta;

import java.util.List;
import java.util.Properties;

/**
 * 数据库方言:连接设置、驱动、URL、字段定义与DDL语句。
 * DatabaseMeta 按数据库类型代码选出一个实现并委托给它。
 */
public interface DatabaseMetaInterface {

	/**
	 * 数据库类型编号:1 SQL Server, 2 Oracle, 3 MySQL, 4 Sybase, 5 H2, 6 PostgreSQL, 9 Sybase IQ
	 */
	int getDatabaseType();

	/**
	 * 数据库类型代码(大写),与类型字典的代码对应
	 */
	String getDatabaseTypeDesc();

	/**
	 * Mixed-case form of the type code; DatabaseMeta also matches it, ignoring case, when choosing
	 * the dialect.
	 */
	String getDatabaseTypeDescLong();

	String getDriverClass();

	/**
	 * 连接方式:0 本地(JDBC), 1 ODBC, 3 数据源, 4-8 H2 的 mem/file/zip/tcp/ssl
	 */
	int[] getAccessTypeList();

	int getAccessType();

	void setAccessType(int accessType);

	String getName();

	void setName(String name);

	String getHostname();

	void setHostname(String hostname);

	String getDatabaseName();

	void setDatabaseName(String databaseName);

	String getPort();

	void setPort(String port);

	String getUsername();

	void setUsername(String username);

	String getPassword();

	void setPassword(String password);

	Properties getConnectionProperties();

	boolean supportsRepository();

	boolean isRequiringTransactionsOnQueries();

	int getNotFoundTK(boolean use_autoinc);

	String getExtraOptionsHelpText();

	String[] getUsedLibraries();

	/**
	 * 默认端口,-1 表示没有
	 */
	int getDefaultDatabasePort();

	/**
	 * The port arrives already resolved: DatabaseMeta passes the default port when the stored one
	 * is blank.
	 */
	String getURL(String hostname, String port, String databaseName);

	/**
	 * SQL expression that gives a date field's year as text, e.g. DATE_FORMAT(d, '%Y') in the
	 * MySQL dialect and to_char(d, 'YYYY') in the PostgreSQL one.
	 */
	String toCharSql_yearOfField(String field);

	String getStartQuote();

	String getEndQuote();

	/**
	 * 列出存储过程名称(第一列)的SQL;null 时使用 JDBC 元数据
	 */
	String getSQLListOfProcedures();

	boolean supportsSetMaxRows();

	boolean supportsBatchUpdates();

	boolean supportsTimeStampToDateConversion();

	boolean supportsGetBlob();

	boolean supportsBooleanDataType();

	boolean supportsFloatRoundingOnUpdate();

	boolean supportsSetLong();

	boolean supportsSetCharacterStream();

	int getMaxTextFieldLength();

	/**
	 * In the shown dialects add_fieldname puts the column name before the type, and add_cr puts a
	 * line break between the type and the constraint.
	 */
	String getFieldDefinition(ValueMeta v, String tk, String pk, boolean use_autoinc, boolean add_fieldname,
			boolean add_cr);

	/**
	 * 查询表是否存在的SQL,表的个数在大写列名 NUM 下返回
	 */
	String existTableSql(String tableName);

	String getCreateTableStatement(String tablename, List<ValueMeta> valueMetas);

	String getDropTableStatement(String tablename);

	String getTruncateTableStatement(String tablename);

	String getAddColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc, String pk,
			boolean semicolon);

	String getDropColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc, String pk,
			boolean semicolon);

	/**
	 * The syntax differs by dialect: MySQL uses MODIFY with the full definition, while PostgreSQL
	 * uses ALTER COLUMN ... TYPE with the type only.
	 */
	String getModifyColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc, String pk,
			boolean semicolon);
}
