/*
 * Saves a system variable and a system environment setting through their daos and reads them back
 * through the cache helpers, using the shared context from CdmpTestContext, whose H2 store lasts
 * for the whole JVM. The variable test expects a value to reach the cache on its first save and a
 * later dao save to leave the cached value as it was. The environment test expects
 * CacheLoadService.init to replace the helper's default with the stored value.
 */
package com.solbevo.framework.components.cdmp.service;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import com.solbevo.framework.components.cdmp.support.CacheOperUtils;
import com.solbevo.framework.components.cdmp.taskmgr.CdmpTestContext;
import com.solbevo.framework.components.crud.dao.ICRUDDao;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entity.DiSystemEnvironment;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.components.systemmgr.helper.SystemEnvironmentHelper;

/**
 * System variables saved through their dao and read through CacheOperUtils ($iSystemVariableDao found by
 * ServiceLocator), and the settings CacheLoadService loads at start.
 */
public class SystemSettingsTest {

	/**
	 * Builds a variable of type 2, the type the cache read is expected to report back.
	 */
	private static SystemVariable2Front variable(String name, String value) {
		SystemVariable2Front front = new SystemVariable2Front();
		front.setName(name);
		front.setType(2);
		front.setValue(value);
		return front;
	}

	@Test
	public void variableIsReadBackThroughTheCache() throws Exception {
		ISystemVariableDao dao = CdmpTestContext.bean(ISystemVariableDao.class);
		dao.saveOrUpdateSystemVariable(Arrays.asList(variable("exportDir", "/data/export")));

		assertEquals("/data/export", CacheOperUtils.getNodeParameterByName("exportDir").getValue());
		assertEquals(2, CacheOperUtils.getNodeParameterByName("exportDir").getType());
		dao.saveOrUpdateSystemVariable(Arrays.asList(variable("exportDir", "/data/other")));
		// The test expects the cache to still return the first value after this second save
		// through the dao.
		assertEquals("/data/export", CacheOperUtils.getNodeParameterByName("exportDir").getValue());
	}

	@Test
	public void environmentLoadedAtStartReplacesTheDefaults() throws Exception {
		assertEquals(SystemEnvironmentHelper.DEFAULT_NODE_TIMEOUT_SECS, SystemEnvironmentHelper.getNodeTimeoutSecs());
		DiSystemEnvironment timeout = new DiSystemEnvironment();
		timeout.setName(SystemEnvironmentHelper.NODE_TIMEOUT_SECS);
		timeout.setValue("5");
		CdmpTestContext.bean(ICRUDDao.class).saveOrUpdateObject(Arrays.asList(timeout));

		// init is expected to reread the stored environment, so the saved text 5 becomes the
		// integer timeout 5.
		CdmpTestContext.bean(CacheLoadService.class).init();
		assertEquals(5, SystemEnvironmentHelper.getNodeTimeoutSecs());
	}
}
