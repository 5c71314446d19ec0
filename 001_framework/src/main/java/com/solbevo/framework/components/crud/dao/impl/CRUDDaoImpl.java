/*
 * Saves each entity of any mapped type through the inherited generic saveOrUpdate, one call per
 * element in list order, under the bean name iCRUDDao.
 */
package com.solbevo.framework.components.crud.dao.impl;

import com.solbevo.framework.components.crud.dao.ICRUDDao;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.io.Serializable;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 通用增改DAO实现.
 */
@Component("iCRUDDao")
public class CRUDDaoImpl extends BaseGenericDaoImpl<Object, Serializable> implements ICRUDDao {

	@Override
	public void saveOrUpdateObject(List<?> entities) {
		// An empty list does nothing, and a null list throws NullPointerException here.
		for (Object entity : entities) {
			saveOrUpdate(entity);
		}
	}
}
