/*
 * Turns a database type code and connection settings into one dialect object, then answers driver,
 * URL, quoting and capability questions by delegating to it. Construction picks the dialect
 * through findDatabaseInterface, maps the access code to its index, and copies the settings into
 * the dialect. When the type is unknown or the definition is null, the dialect stays null and no
 * settings are kept. The connection pool flag is the only state held here rather than in the
 * dialect.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;

import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 数据库连接的元数据:由数据库类型代码选出方言(H2、MySQL/MariaDB、PostgreSQL、Sybase IQ),
 * 连接设置保存在方言中,Database 与 DatabaseUtil 经由本类取驱动、URL 和各项能力。
 */
public class DatabaseMeta {

	/**
	 * 连接方式代码,下标即连接方式:0 本地, 1 ODBC, 2 OCI, 3 数据源(JNDI), 4-8 H2 的 mem/file/zip/tcp/ssl
	 */
	private static final String[] ACCESS_TYPE_CODES = { "NATIVE", "ODBC", "OCI", "JNDI", "MEM", "FILE", "ZIP",
			"TCP", "SSL" };

	/**
	 * Null when the type code matched no dialect; getURL checks for that and throws
	 * DatabaseException.
	 */
	private DatabaseMetaInterface databaseInterface;

	/**
	 * Defaults to false; this class only stores it and returns it.
	 */
	private boolean usingConnectionPool;

	/**
	 * 由数据库连接定义构造;定义为 null 时没有方言,getURL 抛出 DatabaseException。
	 */
	public DatabaseMeta(DiDatabaseMeta meta) {
		if (meta != null) {
			init(meta.getName(), meta.getDatabaseTypeCode(), meta.getDatabaseConTypeCode(), meta.getHostName(),
					meta.getDatabaseName(), meta.getPort(), meta.getUsername(),
					meta.getPassword());
		}
	}

	/**
	 * @param type 数据库类型代码,如 H2、MYSQL、MARIADB、POSTGRESQL、SYBASE IQ(不区分大小写)
	 * @param access 连接方式代码,如 Native、JNDI、File(不区分大小写,未知时为本地连接)
	 * @param port 端口,为空时取方言的默认端口
	 */
	public DatabaseMeta(String name, String type, String access, String host, String db, String port,
			String user, String password) {
		init(name, type, access, host, db, port, user, password);
	}

	private void init(String name, String type, String access, String host, String db, String port, String user,
			String password) {
		databaseInterface = findDatabaseInterface(type);
		if (databaseInterface == null) {
			return;
		}
		// Upper-cases the access code and looks up its position, e.g. "Jndi" becomes "JNDI" and
		// gives 3. An unknown or null code gives -1, which is stored as 0 (native).
		int accessType = ArrayUtils.indexOf(ACCESS_TYPE_CODES, StringUtils.upperCase(access));
		databaseInterface.setName(name);
		databaseInterface.setAccessType(accessType < 0 ? 0 : accessType);
		databaseInterface.setHostname(host);
		databaseInterface.setDatabaseName(db);
		// The raw port is stored even if blank; the default is applied only when getURL builds the
		// URL.
		databaseInterface.setPort(port);
		databaseInterface.setUsername(user);
		databaseInterface.setPassword(password);
	}

	/**
	 * 类型代码与方言的 getDatabaseTypeDesc 或 getDatabaseTypeDescLong 相同(不区分大小写);MARIADB 使用 MySQL
	 * 方言。没有匹配时返回 null。
	 */
	private static DatabaseMetaInterface findDatabaseInterface(String type) {
		// Handled before the loop because the MySQL dialect reports MYSQL and MySQL as its codes,
		// not MARIADB.
		if ("MARIADB".equalsIgnoreCase(type)) {
			return new MySQLDataBaseMeta();
		}
		// Fresh instances on every call, so each DatabaseMeta has its own dialect and its settings
		// are not shared through this lookup.
		DatabaseMetaInterface[] dialects = { new H2DatabaseMeta(), new MySQLDataBaseMeta(),
				new PostgreSQLDatabaseMeta(), new SybaseIQDataBaseMeta() };
		for (DatabaseMetaInterface dialect : dialects) {
			// The first match in array order wins; a null type matches nothing, since
			// equalsIgnoreCase(null) returns false.
			if (dialect.getDatabaseTypeDesc().equalsIgnoreCase(type)
					|| dialect.getDatabaseTypeDescLong().equalsIgnoreCase(type)) {
				return dialect;
			}
		}
		return null;
	}

	/**
	 * 方言对象本身
	 */
	public DatabaseMetaInterface getDatabaseMetaInterface() {
		return databaseInterface;
	}

	public int getAccessType() {
		return databaseInterface.getAccessType();
	}

	public boolean isUsingConnectionPool() {
		return usingConnectionPool;
	}

	public void setUsingConnectionPool(boolean usingConnectionPool) {
		this.usingConnectionPool = usingConnectionPool;
	}

	public String getDriverClass() {
		return databaseInterface.getDriverClass();
	}

	/**
	 * URL 中不带连接选项:用户名和密码在连接时另行传给驱动。
	 */
	public boolean supportsOptionsInURL() {
		return false;
	}

	/**
	 * 由方言拼出 JDBC URL;未设端口时用方言的默认端口。
	 */
	public String getURL() throws DatabaseException {
		if (databaseInterface == null) {
			throw new DatabaseException("未知的数据库类型,无法生成连接URL");
		}
		String port = databaseInterface.getPort();
		if (StringUtils.isBlank(port)) {
			port = String.valueOf(databaseInterface.getDefaultDatabasePort());
		}
		return databaseInterface.getURL(databaseInterface.getHostname(), port, databaseInterface.getDatabaseName());
	}

	public int getDatabaseType() {
		return databaseInterface.getDatabaseType();
	}

	public String getName() {
		return databaseInterface.getName();
	}

	public String getUsername() {
		return databaseInterface.getUsername();
	}

	public String getPassword() {
		return databaseInterface.getPassword();
	}

	/**
	 * 只取表结构、不取数据的查询
	 */
	public String getSQLQueryFields(String tableName) {
		// The false condition returns the column metadata with no rows.
		return "SELECT * FROM " + tableName + " WHERE 1=0";
	}

	/**
	 * 去掉SQL中的回车符
	 */
	public String stripCR(String sql) {
		// Only carriage returns are removed; line feeds stay, so CRLF text becomes LF.
		return StringUtils.remove(sql, '\r');
	}

	/**
	 * 模式名为空时只有表名
	 */
	public String getQuotedSchemaTableCombination(String schemaName, String tableName) {
		if (StringUtils.isEmpty(schemaName)) {
			// Example: a null schema and table orders give orders; schema sales gives
			// sales.orders, with each part quoted separately when needed.
			return quoteField(tableName);
		}
		return quoteField(schemaName) + "." + quoteField(tableName);
	}

	/**
	 * 普通标识符(字母或下划线开头,由字母、数字、下划线、$ 组成,可用点号限定)与已加引号的名称原样返回,
	 * 其余(如含空格)用方言的引号括起。
	 */
	public String quoteField(String field) {
		// Example with the MySQL dialect: order_items and s.t are returned as they are, "my table"
		// becomes `my table`, and a name already starting with a backtick is left alone. Null or
		// empty input is returned unchanged before the pattern is tried.
		if (StringUtils.isEmpty(field) || field.matches("[\\p{L}_][\\p{L}\\p{N}_$.]*")
				|| field.startsWith(databaseInterface.getStartQuote())) {
			return field;
		}
		return databaseInterface.getStartQuote() + field + databaseInterface.getEndQuote();
	}

	/**
	 * These methods pass straight through to the dialect.
	 */
	public String getSQLListOfProcedures() {
		return databaseInterface.getSQLListOfProcedures();
	}

	public boolean supportsSetMaxRows() {
		return databaseInterface.supportsSetMaxRows();
	}

	public boolean supportsBatchUpdates() {
		return databaseInterface.supportsBatchUpdates();
	}

	public boolean supportsTimeStampToDateConversion() {
		return databaseInterface.supportsTimeStampToDateConversion();
	}

	public boolean supportsGetBlob() {
		return databaseInterface.supportsGetBlob();
	}

	public boolean supportsBooleanDataType() {
		return databaseInterface.supportsBooleanDataType();
	}

	public boolean supportsFloatRoundingOnUpdate() {
		return databaseInterface.supportsFloatRoundingOnUpdate();
	}

	public boolean supportsSetLong() {
		return databaseInterface.supportsSetLong();
	}

	public boolean supportsSetCharacterStream() {
		return databaseInterface.supportsSetCharacterStream();
	}

	public int getMaxTextFieldLength() {
		return databaseInterface.getMaxTextFieldLength();
	}

	public Properties getConnectionProperties() {
		return databaseInterface.getConnectionProperties();
	}
}
