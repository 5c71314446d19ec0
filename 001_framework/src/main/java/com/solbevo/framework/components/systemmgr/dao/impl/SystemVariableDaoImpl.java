/*
 * Maps DiSystemVariable entities to and from SystemVariable2Front by name: reads copy name, type
 * and value into new front objects, and writes look a row up by name, create it if absent and
 * overwrite its type and value.
 */
package com.solbevo.framework.components.systemmgr.dao.impl;

import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entity.DiSystemVariable;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 系统变量DAO实现（bean名称$iSystemVariableDao，供ServiceLocator按名称查找）.
 */
@Component("$iSystemVariableDao")
public class SystemVariableDaoImpl extends BaseGenericDaoImpl<DiSystemVariable, String> implements ISystemVariableDao {

	@Override
	public SystemVariable2Front getSystemVariableByName(String name) {
		DiSystemVariable variable = findByName(name);
		return variable == null ? null : toFront(variable);
	}

	@Override
	public List<SystemVariable2Front> queryAllSystemVariable() {
		List<SystemVariable2Front> fronts = new ArrayList<SystemVariable2Front>();
		for (DiSystemVariable variable : getAll()) {
			fronts.add(toFront(variable));
		}
		return fronts;
	}

	@Override
	public void saveOrUpdateSystemVariable(List<SystemVariable2Front> systemVariables) {
		for (SystemVariable2Front front : systemVariables) {
			DiSystemVariable variable = findByName(front.getName());
			// Example: a front with name a, type 1 and value x and no row named a creates a new
			// entity named a; an existing row keeps its id and name and gets type 1 and value x.
			if (variable == null) {
				variable = new DiSystemVariable();
				variable.setName(front.getName());
			}
			variable.setType(front.getType());
			variable.setValue(front.getValue());
			saveOrUpdate(variable);
		}
	}

	private DiSystemVariable findByName(String name) {
		// Expects at most one row per name; the name is bound as a positional parameter rather
		// than concatenated into the query.
		return (DiSystemVariable) findUniqueByHql("from DiSystemVariable v where v.name = ?", name);
	}

	private SystemVariable2Front toFront(DiSystemVariable variable) {
		SystemVariable2Front front = new SystemVariable2Front();
		front.setName(variable.getName());
		front.setType(variable.getType());
		front.setValue(variable.getValue());
		return front;
	}
}
