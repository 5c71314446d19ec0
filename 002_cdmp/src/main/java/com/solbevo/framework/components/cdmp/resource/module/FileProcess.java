/*
 * A post-step run on a handled resource file, such as delete, move or rename, together with the
 * current file's name.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.components.cdmp.resource.module.exception.FileProcessException;

/**
 * 文件处理后期操作，例如针对文件的删除/移动/重命名等操作
 */
public interface FileProcess {
	public boolean postProcess(boolean processSuccess)
			throws FileProcessException;

	public String getFileName();
}
