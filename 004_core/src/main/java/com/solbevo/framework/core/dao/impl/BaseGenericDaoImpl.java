/*
 * A Hibernate DAO built on HibernateDaoSupport. CRUD, HQL and flush/clear go through
 * HibernateTemplate, while createQuery, createSQLQuery and createCriteria use getSession directly.
 * The entity class for get and getAll is resolved once, in the constructor, from the subclass's
 * type arguments. The session factory arrives through setGenericSessionFactory and must be set
 * before any data method runs.
 */
package com.solbevo.framework.core.dao.impl;

import com.solbevo.framework.core.dao.IBaseGenericDao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 基于Hibernate的通用DAO实现, 实体类型取自子类声明的泛型参数.
 * 增删改查经HibernateTemplate执行; createQuery/createSQLQuery/createCriteria取当前(事务绑定的)Session.
 *
 * @param <T> 实体类型
 * @param <PK> 主键类型
 */
public class BaseGenericDaoImpl<T, PK extends Serializable> extends HibernateDaoSupport implements
		IBaseGenericDao<T, PK> {

	private Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseGenericDaoImpl() {
		// For a subclass such as UserDao extends BaseGenericDaoImpl<User, Long>, index 0 resolves
		// to User. This only works when a subclass declares concrete type arguments.
		this.entityClass = (Class<T>) GenericTypeResolver.resolveTypeArguments(getClass(),
				BaseGenericDaoImpl.class)[0];
	}

	/**
	 * 注入SessionFactory(HibernateDaoSupport.setSessionFactory为final).
	 */
	@Autowired
	public void setGenericSessionFactory(SessionFactory sessionFactory) {
		// HibernateDaoSupport builds its HibernateTemplate from this factory, so
		// getHibernateTemplate is usable only after this call.
		setSessionFactory(sessionFactory);
	}

	public T get(PK id) {
		return getHibernateTemplate().get(entityClass, id);
	}

	public List<T> getAll() {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public Serializable save(Object entity) {
		return getHibernateTemplate().save(entity);
	}

	public void save(Collection<?> entities) {
		// Saves the elements one by one through save(Object); the generated ids are not returned.
		for (Object entity : entities) {
			save(entity);
		}
	}

	public void update(Object entity) {
		getHibernateTemplate().update(entity);
	}

	public void saveOrUpdate(Object entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void delete(Object entity) {
		getHibernateTemplate().delete(entity);
	}

	public void delete(Collection<?> entities) {
		getHibernateTemplate().deleteAll(entities);
	}

	public boolean exists(Class<?> clazz, Serializable id) {
		// Loads the entity through get and reports whether one came back.
		return getHibernateTemplate().get(clazz, id) != null;
	}

	@SuppressWarnings("rawtypes")
	public List findByHql(String hql, Object... values) {
		// values are bound in order to the "?" placeholders.
		return getHibernateTemplate().find(hql, values);
	}

	public Object findUniqueByHql(String hql, Object... values) {
		// uniqueResult returns null for an empty list and throws
		// IncorrectResultSizeDataAccessException when more than one row comes back.
		return DataAccessUtils.uniqueResult(findByHql(hql, values));
	}

	public Query createQuery(String hql) {
		// The Query comes straight from the session, so running it bypasses HibernateTemplate's
		// exception translation.
		return getSession().createQuery(hql);
	}

	public SQLQuery createSQLQuery(String sql) {
		return getSession().createSQLQuery(sql);
	}

	public Criteria createCriteria(Class<?> clazz) {
		return getSession().createCriteria(clazz);
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	public void flush() {
		getHibernateTemplate().flush();
	}
}
