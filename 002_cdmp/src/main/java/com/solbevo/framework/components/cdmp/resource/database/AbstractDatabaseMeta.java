/*
 * Holds one connection's settings (name, access type, host, database, port, user, password, extra
 * properties) and supplies default capability answers and generic DDL that concrete dialects
 * inherit or override. Subclasses supply the type number and codes, driver, URL, field
 * definitions, year expression, table-existence SQL and modify-column statement. The DDL builders
 * here call back into the subclass's getFieldDefinition, so a dialect's column typing flows into
 * CREATE TABLE and ADD COLUMN statements. Subclasses can append getConstraintDefinition after the
 * type.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.core.Constraint;
import com.solbevo.framework.components.cdmp.core.ValueMeta;

import java.util.List;
import java.util.Properties;

/**
 * 数据库方言的基类:保存连接设置,并给出各方言共用的默认能力与DDL语句。
 */
public abstract class AbstractDatabaseMeta implements DatabaseMetaInterface {

	private String name;
	/**
	 * Index into DatabaseMeta's access code list; DatabaseMeta stores 0 (native) when the code is
	 * unknown.
	 */
	private int accessType;
	private String hostname;
	private String databaseName;
	/**
	 * Kept as text and may be blank; DatabaseMeta.getURL substitutes getDefaultDatabasePort in
	 * that case.
	 */
	private String port;
	private String username;
	private String password;
	/**
	 * Starts as an empty Properties rather than null.
	 */
	private Properties connectionProperties = new Properties();

	/**
	 * Used when a dialect is created bare and then filled through the setters, as
	 * DatabaseMeta.init does.
	 */
	public AbstractDatabaseMeta() {
	}

	/**
	 * Port is not a parameter, so it stays null until setPort is called and DatabaseMeta.getURL
	 * then uses the dialect's default port.
	 */
	public AbstractDatabaseMeta(String name, int accessType, String hostname, String databaseName,
			String username, String password) {
		this.name = name;
		this.accessType = accessType;
		this.hostname = hostname;
		this.databaseName = databaseName;
		this.username = username;
		this.password = password;
	}

	/**
	 * 本地连接与数据源
	 */
	public int[] getAccessTypeList() {
		// Codes 0 and 3 are the NATIVE and JNDI positions in DatabaseMeta's access code list.
		return new int[] { 0, 3 };
	}

	public boolean supportsRepository() {
		return true;
	}

	public boolean isRequiringTransactionsOnQueries() {
		return true;
	}

	public boolean supportsAutoInc() {
		return true;
	}

	/**
	 * 未找到记录时代理键的取值
	 */
	public int getNotFoundTK(boolean use_autoinc) {
		// Returns 0 whatever use_autoinc is.
		return 0;
	}

	public String getExtraOptionsHelpText() {
		return null;
	}

	public String[] getUsedLibraries() {
		// An empty array, not null.
		return new String[0];
	}

	public int getDefaultDatabasePort() {
		// DatabaseMeta.getURL turns this into the text "-1" when no port is set, so concrete
		// dialects override it with a real port.
		return -1;
	}

	public String getStartQuote() {
		// DatabaseMeta.quoteField uses the start quote both to wrap names and to detect names that
		// are already quoted.
		return "\"";
	}

	public String getEndQuote() {
		return "\"";
	}

	/**
	 * null:由 JDBC 元数据列出存储过程
	 */
	public String getSQLListOfProcedures() {
		return null;
	}

	public boolean supportsSetMaxRows() {
		return true;
	}

	public boolean supportsBatchUpdates() {
		return true;
	}

	public boolean supportsTimeStampToDateConversion() {
		return true;
	}

	public boolean supportsGetBlob() {
		return true;
	}

	/**
	 * 不支持时布尔值按 CHAR(1) 的 Y/N 存取
	 */
	public boolean supportsBooleanDataType() {
		return false;
	}

	public boolean supportsFloatRoundingOnUpdate() {
		return true;
	}

	public boolean supportsSetLong() {
		return true;
	}

	public boolean supportsSetCharacterStream() {
		return true;
	}

	/**
	 * 大文本字段可写入的最多字符数
	 */
	public int getMaxTextFieldLength() {
		return Integer.MAX_VALUE;
	}

	/**
	 * Joins each column's definition with commas inside one pair of parentheses, asking the
	 * dialect for name, type and constraint with no line break. Example with the MySQL dialect: a
	 * type 6 column id and a type 2 column name of length 20 give "CREATE TABLE t(id BIGINT,name
	 * VARCHAR(20))". An empty list gives "CREATE TABLE t()". tk and pk are passed as null, so only
	 * each column's own constraint marks keys.
	 */
	public String getCreateTableStatement(String tablename, List<ValueMeta> valueMetas) {
		StringBuffer createTableSql = new StringBuffer();
		createTableSql.append("CREATE TABLE ").append(tablename).append("(");
		for (int i = 0; i < valueMetas.size(); i++) {
			if (i > 0) {
				createTableSql.append(",");
			}
			createTableSql.append(getFieldDefinition(valueMetas.get(i), null, null, true, true, false));
		}
		createTableSql.append(")");
		return createTableSql.toString();
	}

	/**
	 * The table name is inserted as given, without quoting.
	 */
	public String getDropTableStatement(String tablename) {
		return "DROP TABLE " + tablename;
	}

	public String getTruncateTableStatement(String tablename) {
		return "TRUNCATE TABLE " + tablename;
	}

	/**
	 * Builds the column clause through the dialect's getFieldDefinition with the field name
	 * included; the semicolon flag is not used here.
	 */
	public String getAddColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc,
			String pk, boolean semicolon) {
		return "ALTER TABLE " + tablename + " ADD " + getFieldDefinition(v, tk, pk, use_autoinc, true, false);
	}

	/**
	 * Only the column name is used; the other parameters are ignored.
	 */
	public String getDropColumnStatement(String tablename, ValueMeta v, String tk, boolean use_autoinc,
			String pk, boolean semicolon) {
		return "ALTER TABLE " + tablename + " DROP COLUMN " + v.getName();
	}

	/**
	 * 字段约束的SQL片段,没有约束时为空串
	 */
	protected String getConstraintDefinition(ValueMeta v) {
		Constraint constraint = v.getConstraint();
		if (constraint == null) {
			return "";
		}
		// Each suffix starts with a space so it can be appended straight after the type, e.g.
		// "BIGINT" + " PRIMARY KEY". Constraint values not listed here also yield an empty string.
		switch (constraint) {
			case CONSTRAINT_PK:
				return " PRIMARY KEY";
			case CONSTRAINT_UNIQUE:
				return " UNIQUE";
			case CONSTRAINT_NULL:
				return " NULL";
			case CONSTRAINT_NOTNULL:
				return " NOT NULL";
			default:
				return "";
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAccessType() {
		return accessType;
	}

	public void setAccessType(int accessType) {
		this.accessType = accessType;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Properties getConnectionProperties() {
		// Returns the held object itself, so changes the caller makes to it are seen by this
		// dialect.
		return connectionProperties;
	}

	public void setConnectionProperties(Properties connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
}
