package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.transformation.TransformationException;

/**
 * 行条件：判断一行数据是否满足条件
 */
public interface ICondition {

	/**
	 * @param rowMeta 行元数据
	 * @param row 行数据
	 * @return 满足条件时返回true
	 */
	public boolean evaluate(RowMeta rowMeta, Row row) throws TransformationException;
}
