/*
 * A JDBC DAO contract built on Spring's RowMapper and PreparedStatementCallback. It covers
 * map-based and mapped queries, named and paged queries, and direct execution.
 */
package com.solbevo.framework.core.dao;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.jdbc.core.RowMapper;

/**
 * 基于JDBC的通用DAO接口.
 */
@SuppressWarnings("rawtypes")
public interface IBaseJdbcDao {

	/**
	 * 查询结果的每行为一个Map, 列名不区分大小写.
	 */
	List queryForList(String sql);

	/**
	 * 查询单行, 列名不区分大小写.
	 */
	Map<String, Object> queryForMap(String sql);

	/**
	 * Each row of the result is turned into one list element by rowMapper.
	 */
	List query(String sql, RowMapper rowMapper);

	/**
	 * 执行配置中按名称定义的SQL, 参数按顺序绑定到"?".
	 */
	List queryByName(String sqlName, Object[] args, RowMapper rowMapper);

	/**
	 * 分页查询, page从1开始, size为每页行数.
	 */
	List queryPageByList(String sql, Object[] args, int page, int size, RowMapper rowMapper);

	<T> T execute(String sql, PreparedStatementCallback<T> action);

	/**
	 * Runs a statement that returns no result.
	 */
	void execute(String sql);
}
