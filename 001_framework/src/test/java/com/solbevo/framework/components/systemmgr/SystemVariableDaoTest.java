/*
 * Creates a repository context and saves two system variables through the DAO. It then saves one
 * of them again with a new value and checks three things: reading by name gives the latest value
 * and type, the total stays at two, and an unknown name gives null. The context is closed in a
 * finally block, so it is released even when an assertion fails.
 */
package com.solbevo.framework.components.systemmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

import com.solbevo.framework.components.RepositoryContext;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;

public class SystemVariableDaoTest {

	/**
	 * Builds a front object with only name, type and value set.
	 */
	private static SystemVariable2Front variable(String name, int type, String value) {
		SystemVariable2Front front = new SystemVariable2Front();
		front.setName(name);
		front.setType(type);
		front.setValue(value);
		return front;
	}

	@Test
	public void variableIsSavedReadBackByNameAndUpdatedInPlace() throws Exception {
		GenericApplicationContext context = RepositoryContext.create("systemVariables",
				"com.solbevo.framework.components.systemmgr");
		try {
			ISystemVariableDao dao = (ISystemVariableDao) context.getBean("$iSystemVariableDao");
			// Fetching the DAO by its bean name and by its type must give the same object.
			assertEquals(dao, context.getBean(ISystemVariableDao.class));
			dao.saveOrUpdateSystemVariable(Arrays.asList(variable("outDir", 2, "/data/out"), variable("rows", 6, "10")));
			// Same name with a new value, so this updates the stored row. That is why the count
			// below is 2 and not 3.
			dao.saveOrUpdateSystemVariable(Arrays.asList(variable("outDir", 2, "/data/in")));

			SystemVariable2Front read = dao.getSystemVariableByName("outDir");
			assertEquals("/data/in", read.getValue());
			assertEquals(2, read.getType());
			assertEquals(2, dao.queryAllSystemVariable().size());
			assertNull(dao.getSystemVariableByName("missing"));
		} finally {
			context.close();
		}
	}
}
