/*
 * Thin DAO over the JdbcTemplate that JdbcDaoSupport builds, so a DataSource or template must be
 * injected before any call runs. Most methods forward straight to the template. queryByName first
 * looks up its SQL text in the injected sqlMap. queryPageByList wraps the caller's SQL in a
 * limit/offset subquery.
 */
package com.solbevo.framework.core.dao.impl;

import com.solbevo.framework.core.dao.IBaseJdbcDao;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 基于Spring JdbcTemplate的通用DAO实现. 属性: dataSource, sqlMap(SQL名称到SQL语句).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class BaseJdbcDaoImpl extends JdbcDaoSupport implements IBaseJdbcDao {

	// Must be set before queryByName is used; the map's keys are the names callers pass, and its
	// values are the SQL text.
	private Map<String, String> sqlMap;

	public List queryForList(String sql) {
		return getJdbcTemplate().queryForList(sql);
	}

	public Map<String, Object> queryForMap(String sql) {
		return getJdbcTemplate().queryForMap(sql);
	}

	public List query(String sql, RowMapper rowMapper) {
		return getJdbcTemplate().query(sql, rowMapper);
	}

	public List queryByName(String sqlName, Object[] args, RowMapper rowMapper) {
		return getJdbcTemplate().query(sqlMap.get(sqlName), args, rowMapper);
	}

	public List queryPageByList(String sql, Object[] args, int page, int size, RowMapper rowMapper) {
		// Page counts from 1, and limit and offset go after the caller's arguments to match their
		// placeholders' order. Example: page 3, size 10 gives limit 10 offset 20. With null args,
		// ArrayUtils returns just the two paging values.
		Object[] pageArgs = ArrayUtils.addAll(args, new Object[] { size, (page - 1) * size });
		return getJdbcTemplate().query("select * from (" + sql + ") t_page limit ? offset ?", pageArgs, rowMapper);
	}

	public <T> T execute(String sql, PreparedStatementCallback<T> action) {
		return getJdbcTemplate().execute(sql, action);
	}

	public void execute(String sql) {
		getJdbcTemplate().execute(sql);
	}

	public Map<String, String> getSqlMap() {
		return sqlMap;
	}

	public void setSqlMap(Map<String, String> sqlMap) {
		this.sqlMap = sqlMap;
	}
}
