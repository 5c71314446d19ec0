package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 资源处理 相关 类
 */
@SerializableClass
public enum ResourceType {
        // 数据来源
        SOURCE_COLUMN,
	// 资源地址
	URI,
	// 本地资源
	LOCAL_FILE,
	// 流程内资源文件
	PROCESS_FILE,
	// 流程内资源目录(目录 附带 通配符等信息)
	DIR
}
