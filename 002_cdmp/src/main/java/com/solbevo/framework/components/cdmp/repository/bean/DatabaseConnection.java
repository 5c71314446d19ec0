/*
 * Plain holder for one database connection's settings: id and name, the numeric ids of its
 * database type and connection type next to their codes, host, database name, port, user name,
 * password, service name, dataTbs and indexTbs. Each field has a plain getter and setter, with no
 * checks and no defaults beyond Java's.
 */
package com.solbevo.framework.components.cdmp.repository.bean;

/**
 * 数据库连接: one JHOP_DI_DATABASE row with the codes of its database type and connection type.
 */
public class DatabaseConnection {
	private int databaseId;
	private String name;
	/**
	 * The database type and connection type each appear twice: as an id here and as a code in
	 * databaseType and databaseConnType. Nothing ties each pair together, so whoever sets one must
	 * also set the other.
	 */
	private int databaseTypeId;
	private int databaseConnTypeId;
	private String hostName;
	private String databaseName;
	/**
	 * An int that is 0 until set; nothing checks its range.
	 */
	private int port;
	private String userName;
	/**
	 * Held and returned exactly as given.
	 */
	private String password;
	private String serviceName;
	private String dataTbs;
	private String indexTbs;
	/**
	 * Codes matching databaseTypeId and databaseConnTypeId, filled separately from them.
	 */
	private String databaseType;
	private String databaseConnType;

	public int getDatabaseId() {
		return databaseId;
	}

	public void setDatabaseId(int databaseId) {
		this.databaseId = databaseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDatabaseTypeId() {
		return databaseTypeId;
	}

	public void setDatabaseTypeId(int databaseTypeId) {
		this.databaseTypeId = databaseTypeId;
	}

	public int getDatabaseConnTypeId() {
		return databaseConnTypeId;
	}

	public void setDatabaseConnTypeId(int databaseConnTypeId) {
		this.databaseConnTypeId = databaseConnTypeId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getDataTbs() {
		return dataTbs;
	}

	public void setDataTbs(String dataTbs) {
		this.dataTbs = dataTbs;
	}

	public String getIndexTbs() {
		return indexTbs;
	}

	public void setIndexTbs(String indexTbs) {
		this.indexTbs = indexTbs;
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public String getDatabaseConnType() {
		return databaseConnType;
	}

	public void setDatabaseConnType(String databaseConnType) {
		this.databaseConnType = databaseConnType;
	}
}
