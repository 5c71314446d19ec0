/*
 * Fills in-memory caches when init is called: it runs a system-variable load and then a
 * system-environment load, each wrapped in its own start and end log lines. The environment load
 * reads every DiSystemEnvironment row through the injected ISystemEnvDao and hands the whole list
 * to SystemEnvironmentHelper.saveOrUpdateMap.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.systemmgr.dao.ISystemEnvDao;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entity.DiSystemEnvironment;
import com.solbevo.framework.components.systemmgr.helper.SystemEnvironmentHelper;
import com.solbevo.framework.core.event.BeanPostProcess;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("cacheLoadService")
@BeanPostProcess
public class CacheLoadService {
    private static ILog log = CommonLogFactory.getLog(CacheLoadService.class);

    @Autowired
    private ISystemVariableDao iSystemVariableDao;
    @Autowired
    private ISystemEnvDao iSystemEnvDao;

    /**
     * 加载需要缓存的数据
     * 如系统变量、系统环境等
     */
    public void init() {
        log.info("加载系统变量至缓存开始....");
        loadAllSystemVariable();
        log.info("加载系统变量至缓存结束....");

        log.info("记载系统环境开始.......");
        loadAllSystemEnvironment();
        log.info("加载系统环境结束.......");

    }

    public void loadAllSystemVariable() {
    }

    public void loadAllSystemEnvironment() {
        // The DAO's getAll result goes to the helper unfiltered, so SystemEnvironmentHelper
        // decides how an empty list or repeated entries end up in the cache.
        List<DiSystemEnvironment> eventNameList = iSystemEnvDao.getAll();
        SystemEnvironmentHelper.saveOrUpdateMap(eventNameList);
    }
}
