package com.solbevo.framework.components.cdmp.resource.module;

import java.io.InputStream;

/** 
 * 资源回调接口
 */ 
public interface ResourceCallBackHandler<T> {
	/**
	 * 资源处理结果
	 * @return
	 */
	public T getResult();
	
	/**
	 * 资源处理
	 * @param inputStream
	 */
	public boolean process(InputStream inputStream,String fileName,boolean transFilename);
}
