/*
 * Node types for tasks. Its single constant NONE is TaskMeta's default type and reports the name
 * "未知".
 */
package com.solbevo.framework.components.cdmp.task;

import com.solbevo.framework.components.cdmp.core.NodeType;

/**
 * 描述: 组件类型
 */
public enum TaskType implements NodeType {
	

	NONE {
		@Override
		public String getName() {
			return "未知";
		}
	}

}
