/*
 * Holds one post-processing rule for a handled resource: the type chooses the action and storeDir
 * is its parameter, which ResourceUtil.isNotProcessFile reads as a path pattern for MOVE and
 * BACKUP, and as a name prefix or name suffix for PREFIX and SUFFIX.
 */
package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

import java.io.Serializable;

/**
 * 资源处理 相关 类
 */
@SerializableClass
public class ResourcePostProcess implements Serializable {

	/** 处理类型 */
	private ResourcePostProcessType type;
	/** 存储目录 */
	private String storeDir;
	/** 是否覆盖同名文件 */
	private boolean isOverwriting;

	/** 默认处理失败 */
	public static final String FAILURE = "failure";
	/** 默认处理成功 */
	public static final String SUCCESS = "success";

	/** 枚举类型 */
	@SerializableClass
	public enum ResourcePostProcessType {
		NONE, DELETE, MOVE, BACKUP, PREFIX, SUFFIX
	}

	public ResourcePostProcessType getType() {
		return type;
	}

	public void setType(ResourcePostProcessType type) {
		this.type = type;
	}

	public String getStoreDir() {
		return storeDir;
	}

	public void setStoreDir(String storeDir) {
		this.storeDir = storeDir;
	}

	public boolean isOverwriting() {
		return isOverwriting;
	}

	public void setOverwriting(boolean isOverwriting) {
		this.isOverwriting = isOverwriting;
	}
}
