package com.solbevo.framework.components.cdmp.template;

import java.util.Map;

/**
 * Description: <br> 
 * 该接口是模板与模板内容汇编的交互接口。
 */
public interface IContentBuilder<T> {
	/** 
	 * @Description 将模板内容汇编完整。
	 * build:
	 * <br/> 
	 * @param  template 需要编译的模板。
	 * @param data 模板的数据。
	 */
	public T build(ICommonTemplate<T> template,Map data);

}
