/*
 * Keeps environment settings in a static name-to-value map filled by saveOrUpdateMap, and reads
 * two of them with fallbacks applied at each read.
 */
package com.solbevo.framework.components.systemmgr.helper;

import com.solbevo.framework.components.systemmgr.entity.DiSystemEnvironment;
import com.solbevo.framework.core.support.AppHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 系统环境设置：启动时由CacheLoadService从JHOP_DI_SYSTEM_ENV载入；
 * 未载入或未设置的项取默认值.
 */
public class SystemEnvironmentHelper {

	/**
	 * 节点等待超时（秒）
	 */
	public static final String NODE_TIMEOUT_SECS = "nodeTimeoutSecs";

	/**
	 * 流程资源文件的根目录
	 */
	public static final String RESOURCE_PATH = "resourcePath";

	public static final long DEFAULT_NODE_TIMEOUT_SECS = 30;

	/**
	 * Wrapped with synchronizedMap so that loading and reading from different threads do not
	 * corrupt the map.
	 */
	private static Map<String, String> environments = Collections.synchronizedMap(new HashMap<String, String>());

	/**
	 * 按名称新增或覆盖设置.
	 */
	public static void saveOrUpdateMap(List<DiSystemEnvironment> systemEnvironments) {
		for (DiSystemEnvironment environment : systemEnvironments) {
			// A later entry with the same name overwrites an earlier one, and entries are never
			// removed.
			environments.put(environment.getName(), environment.getValue());
		}
	}

	/**
	 * @return 节点等待超时秒数，默认30
	 */
	public static long getNodeTimeoutSecs() {
		String value = environments.get(NODE_TIMEOUT_SECS);
		// Example: " 45 " trims to 45, a null or blank value gives 30, and "abc" throws
		// NumberFormatException.
		return StringUtils.isBlank(value) ? DEFAULT_NODE_TIMEOUT_SECS : Long.parseLong(value.trim());
	}

	/**
	 * @return 资源根目录，默认为Web应用下的WEB-INF/resource
	 */
	public static String getResourcePath() {
		String value = environments.get(RESOURCE_PATH);
		// Blank counts as unset here too, and a set value is returned untrimmed.
		return StringUtils.isBlank(value) ? AppHelper.getWebAppPath() + "WEB-INF" + File.separator + "resource" : value;
	}
}
