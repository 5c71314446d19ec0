/*
 * Implements IResourceService; genFile ignores its ResourceMeta argument and returns null for
 * every call.
 */
package com.solbevo.framework.components.cdmp.resource.module.service.impl;

import com.solbevo.framework.components.cdmp.resource.module.ResourceMeta;
import com.solbevo.framework.components.cdmp.resource.module.service.IResourceService;

import java.io.File;

/**
 * 资源处理 服务 实现类
 */
public class ResourceServiceImpl implements IResourceService {

	@Override
	public File genFile(ResourceMeta resourceMeta) {
		return null;
	}
}
