package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

/** 
 * 资源文件名生产方式
 */ 
@SerializableClass
public enum GenRuleType {
	/**
	 * How resource file names are generated.
	 */
	NONE, // 不生成
	RANDOM, // 随机生成
	TIME, // 时间戳
	FIXED // 固定区域
}
