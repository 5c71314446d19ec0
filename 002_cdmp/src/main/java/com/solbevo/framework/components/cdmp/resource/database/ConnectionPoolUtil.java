/*
 * Keeps one commons-dbcp BasicDataSource per distinct connection definition in a static map and
 * hands out pooled connections from it.
 */
package com.solbevo.framework.components.cdmp.resource.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * 数据库连接池(commons-dbcp):每个连接定义(名称、URL、用户、密码相同)一个池,关闭连接即归还。
 */
public class ConnectionPoolUtil {

	/**
	 * Shared by all callers and only read or written inside the synchronized getDataSource.
	 */
	private static final Map<String, BasicDataSource> dataSources = new HashMap<String, BasicDataSource>();

	public static Connection getConnection(DatabaseMeta meta) throws DatabaseException, SQLException {
		// Only the pool lookup is synchronized; borrowing the connection runs outside the lock.
		return getDataSource(meta).getConnection();
	}

	private static synchronized BasicDataSource getDataSource(DatabaseMeta meta) throws DatabaseException {
		// Two metas with the same name, URL, user and password share one pool; changing any of
		// them creates a new pool. getURL throws DatabaseException for an unknown database type
		// before any pool is made.
		String key = meta.getName() + "|" + meta.getURL() + "|" + meta.getUsername() + "|" + meta.getPassword();
		BasicDataSource dataSource = dataSources.get(key);
		if (dataSource == null) {
			dataSource = new BasicDataSource();
			dataSource.setDriverClassName(meta.getDriverClass());
			dataSource.setUrl(meta.getURL());
			dataSource.setUsername(meta.getUsername());
			dataSource.setPassword(meta.getPassword());
			dataSources.put(key, dataSource);
		}
		return dataSource;
	}
}
