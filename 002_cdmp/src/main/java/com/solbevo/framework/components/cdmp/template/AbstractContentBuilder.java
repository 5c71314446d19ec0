package com.solbevo.framework.components.cdmp.template;

import java.util.Map;

/**
 * Description: <br> 
 *  内容编译器的抽象实现，规范了模板内容生成的基本流程。
 */
public abstract class AbstractContentBuilder<T> implements IContentBuilder<T> {
	
	protected ICommonTemplate<T> iCommonTemplate;
	
	/** 
	 * @Description 规范了模板操作的基本的生成流程。
	 * build:默认实现，将模板各个部分拼接加工汇总。<br/> 
	 */
	public T build(ICommonTemplate<T> iTemplate, Map data) {
		// The template is kept in a field so the format methods, which take no arguments, can
		// reach its parts; this makes a builder instance unsafe to share across concurrent builds.
		iCommonTemplate = iTemplate;
		// Subclasses decide in integrate which format methods to call and in what order.
		return integrate(data);
	}
	/**
	 * integrate:整合模板的各部分。 <br/> 
	 */
	protected abstract T integrate(Map data);
	/**
	 * formatDeclare:格式化模板申明部分。 <br/> 
	 */
	protected abstract T formatDeclare();
	/**
	 * formatHead:格式化模板头部分。 <br/> 
	 */
	protected abstract T formatHead();
	/**
	 * formatBody:格式化模板主体部分。 <br/> 
	 */
	protected abstract T formatBody();
	/**
	 * formatTail:格式化模板尾部分。 <br/> 
	 */
	protected abstract T formatTail();

}
