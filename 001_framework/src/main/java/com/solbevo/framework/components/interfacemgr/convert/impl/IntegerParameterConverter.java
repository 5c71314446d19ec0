/*
 * Converts Integer interface parameters to and from text with String.valueOf and Integer.valueOf.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

import com.solbevo.framework.components.interfacemgr.convert.IParameterConverter;
import com.solbevo.framework.core.exception.FrameworkException;

/**
 * Integer转换器
 * 
 *
 */
public class IntegerParameterConverter extends ParameterCDATAConverter implements IParameterConverter {

	/**
	 * 将Java对象值转换为xml字符串
	 * @param obj
	 * @return
	 */
	public String marshaller(Object obj) throws FrameworkException{
		// A null object is written as the text "null", which unmarshaller then rejects.
		return encapeCDATA(String.valueOf(obj));
	}

	/**
	 * 将xml字符串转换为Java对象
	 * @param sValue
	 * @return
	 */
	public Object unmarshaller(String sValue) throws FrameworkException{
		try {
			// Input is trimmed first; non-digits, null, or a value out of int range such as
			// 2147483648 all become a FrameworkException.
			return Integer.valueOf(sValue.trim());
		} catch (Exception e) {
			throw new FrameworkException("输入参数格式错误，不是有效的数字.");
		}
	}

}
