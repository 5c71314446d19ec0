/*
 * Signals a failed post-processing step on a resource file; it carries only a message, with no
 * cause.
 */
package com.solbevo.framework.components.cdmp.resource.module.exception;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 资源文件后期处理（删除、移动、备份、重命名）失败
 */
public class FileProcessException extends CDMPException {
	private static final long serialVersionUID = 1L;

	public FileProcessException(String message) {
		super(message);
	}
}
