package com.solbevo.framework.components.cdmp.resource.module.service;

import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;

import java.io.File;

/**
 * 资源处理 服务接口
 */
public interface IResourceService {

	/**
	 * 获取资源并生成到输出文件夹
	 * @param resourceMeta 资源信息
	 * @return 输出文件
	 */
	public File genFile(ResourceMeta resourceMeta);
}
