package com.solbevo.framework.components.cdmp.template;

/**
 * Description: <br>
 * 模板工厂接口。
 * 
 */
public interface ITemplateFactory {
	/**
	 * creatTemplate:创建模板方法。 <br>
	 * 
	 * @param type
	 *            模板类型
	 * @param param
	 *            模板所需要的参数
	 * @param builder
	 *            模板内容的构造器
	 */
	public ITemplate creatTemplate(TemplateType type, Object param,
			IContentBuilder builder);
}
