package com.solbevo.framework.components.cdmp.template;

/**
 * Description: <br> 
 * 标准的通用模板的结构。
 */
public interface ICommonTemplate<T> extends ITemplate<T>{
	/**
	 * getDeclare:提供模板的申明部分。 <br/> 
	 */
	public T getDeclare();
	/**
	 * getHead:提供模板的头部分。 <br/> 
	 */
	public T getHead();
	/**
	 * getBody:提供模板的主体部分。 <br/> 
	 */
	public T getBody();
	/**
	 * getTail:提供模板的尾部分。 <br/> 
	 */
	public  T getTail();
}
