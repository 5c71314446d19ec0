package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.core.annotation.SerializableClass;

/**
 * 字段约束：建表时追加在字段定义之后
 */
@SerializableClass
public enum Constraint {
	/** 无约束 */
	CONSTRAINT_NONE,
	/** 主键 */
	CONSTRAINT_PK,
	/** 唯一 */
	CONSTRAINT_UNIQUE,
	/** 可为空 */
	CONSTRAINT_NULL,
	/** 非空 */
	CONSTRAINT_NOTNULL
}
