/*
 * Paths derived from the system resource path: a base output folder, a store folder beneath it,
 * and a per-process output folder.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.systemmgr.helper.SystemEnvironmentHelper;

import java.io.File;

/** 
 * 常量类
 */
public class ResourceConstants {

	public final static String PROCESS_OUT_BASE_DIR = SystemEnvironmentHelper.getResourcePath();
	
	public final static String STORE_URL = SystemEnvironmentHelper.getResourcePath() + File.separator + "RESOURCESTOREDIR";

	/**
	 * Adds a separator only when the base lacks one, then appends the process name and a trailing
	 * separator. For example, base "res" and process "p" give "res/p/" where the separator is "/".
	 */
	public static String getProcessOutDir(){
		if(PROCESS_OUT_BASE_DIR.endsWith(File.separator)){
			return PROCESS_OUT_BASE_DIR + MDCUtil.getProcessName() + File.separator;
		}
		return PROCESS_OUT_BASE_DIR
				+ File.separator
				+ MDCUtil.getProcessName() + File.separator;
	}
}
