/*
 * Top-level template contract: a type tag and content produced from a data map.
 */
package com.solbevo.framework.components.cdmp.template;

import java.util.Map;

/**
 * Description: <br>
 * 所有模板操作的顶层接口。
 * 
 */
public interface ITemplate<T > {
	public TemplateType getTemplateType();

	/**
	 * getContent:获取模板的内容。 <br>
	 */
	public T getContent(Map hashtable);
}
