package com.solbevo.framework.components.crud.dao;

import java.util.List;

/**
 * 通用增改DAO.
 */
public interface ICRUDDao {

	/**
	 * 逐个保存或更新实体（按主键判断新增或更新）.
	 */
	void saveOrUpdateObject(List<?> entities);
}
