package com.solbevo.framework.components.interfacemgr.convert;

import com.solbevo.framework.core.exception.FrameworkException;

/**
 * 参数对象转换接口.
 * <p>
 * <li>用以实现接口调用中参数或返回值的类型转换.
 * 
 */
public interface IParameterConverter {
	/**
	 * <li>将客户端提交的参数字符串值转化为真正可用于接口调用的参数对象.
	 * 
	 * @param param
	 *            客户端提交的参数字符串值.
	 * @return 真正可用于接口调用的参数对象.
	 */
	public Object unmarshaller(String param) throws FrameworkException;

	/**
	 * <li>将接口处理返回的结果对象转化为串值返回给客户端.
	 * 
	 * @param object
	 *            接口处理返回的结果对象.
	 * @return 返回给客户端的字符串值.
	 */
	public String marshaller(Object object) throws FrameworkException;
}
