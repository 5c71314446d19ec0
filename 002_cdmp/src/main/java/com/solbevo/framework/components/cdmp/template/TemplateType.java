package com.solbevo.framework.components.cdmp.template;

/**
 * @Description 模板的类型。
 */
public enum TemplateType {
	/**
	 * 一般无类型
	 */
	NONE_TYPE,
	/**
	 * 文本模板
	 */
	TXT_TEMPLATE,
	/**
	 * HTML模板
	 */
	HTML_TEMPLATE,
	/**
	 * XML模板
	 */
	XML_TEMPLATE;
	
	
}
