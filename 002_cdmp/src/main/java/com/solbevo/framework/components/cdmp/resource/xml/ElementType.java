package com.solbevo.framework.components.cdmp.resource.xml;

import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 常量枚举
 * 
 *
 */
@SerializableClass
public enum ElementType {

	// 属性
	ATTRIBUTE,
	// 节点
	NODE
}
