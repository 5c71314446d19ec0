/*
 * A generic Hibernate DAO contract. get and getAll are typed to entity T and key PK, while save,
 * update and delete take any object or collection. It also covers HQL lookups, builders for Query,
 * SQLQuery and Criteria, and session clear and flush.
 */
package com.solbevo.framework.core.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;

/**
 * 基于Hibernate的通用DAO接口.
 *
 * @param <T> 实体类型
 * @param <PK> 主键类型
 */
public interface IBaseGenericDao<T, PK> {

	T get(PK id);

	List<T> getAll();

	Serializable save(Object entity);

	void save(Collection<?> entities);

	void update(Object entity);

	void saveOrUpdate(Object entity);

	void delete(Object entity);

	void delete(Collection<?> entities);

	/**
	 * Takes its own entity class rather than T, so one DAO can check any mapped type.
	 */
	boolean exists(Class<?> entityClass, Serializable id);

	/**
	 * 按HQL查询，参数按顺序绑定到"?".
	 */
	@SuppressWarnings("rawtypes")
	List findByHql(String hql, Object... values);

	/**
	 * 按HQL查询唯一结果，无结果时返回null.
	 */
	Object findUniqueByHql(String hql, Object... values);

	Query createQuery(String hql);

	SQLQuery createSQLQuery(String sql);

	Criteria createCriteria(Class<?> entityClass);

	/**
	 * clear drops the session's pending state, and flush writes pending changes to the database.
	 */
	void clear();

	void flush();
}
