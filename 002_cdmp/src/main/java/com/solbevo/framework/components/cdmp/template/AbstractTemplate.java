/*
 * Leaves the declare, head, body and tail parts to subclasses and builds the content by handing
 * itself and the data map to the builder; setBuilder must be called before getContent.
 */
package com.solbevo.framework.components.cdmp.template;

import java.util.Map;

/**
 * Description: <br>
 * 处理内容解析整合的模板类。
 */
public abstract class AbstractTemplate implements ICommonTemplate<Object> {

	protected IContentBuilder<Object> builder;

	/**
	 * @Description 交给内容构造器编译整合模板内容。
	 */
	public Object getContent(Map hashtable) {
		return builder.build(this, hashtable);
	}

	/**
	 * getDeclare:提供模板的申明部分。 <br>
	 */
	public abstract Object getDeclare() ;

	/**
	 * getHead:提供模板的头部分。 <br>
	 */
	public abstract Object getHead() ;

	/**
	 * getBody:提供模板的主体部分。 <br>
	 */
	public abstract Object getBody() ;

	/**
	 * getTail:提供模板的尾部分。 <br>
	 */
	public abstract Object getTail();

	public void setBuilder(IContentBuilder<Object> builder) {
		this.builder = builder;
	}

}
