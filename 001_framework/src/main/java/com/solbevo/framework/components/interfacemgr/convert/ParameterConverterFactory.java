/*
 * Maps a type name, as written in a registered method prototype or taken from a return class, to a
 * new converter instance for that type. The two methods share the same name table and differ only
 * in the fallback for names they don't recognize. Matching is exact and case-sensitive: a
 * primitive name, its wrapper's simple name and its fully qualified name each pick the same
 * converter, while forms such as "integer" or "java.lang.Character" fall through to the fallback.
 */
package com.solbevo.framework.components.interfacemgr.convert;

import com.solbevo.framework.components.interfacemgr.convert.impl.BooleanParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.DoubleParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.FloatParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.IntegerParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.InterfaceParameterDateTypeConvert;
import com.solbevo.framework.components.interfacemgr.convert.impl.LongParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.ObjectParameterConverter;
import com.solbevo.framework.components.interfacemgr.convert.impl.ReturnObjectConvert;
import com.solbevo.framework.components.interfacemgr.convert.impl.StringParameterConverter;
import com.solbevo.framework.core.exception.FrameworkException;

/**
 * 参数转换工厂类
 * <p>
 * 只用来获取参数转换类工厂
 * 
 * 
 * 
 */
public class ParameterConverterFactory {
	/**
	 * 获取参数转换类型的实例
	 * 
	 * @param dataType
	 *            参数转换类型
	 * @return
	 * @throws FrameworkException
	 */
	public static IParameterConverter getParameterConverter(String dataType) throws FrameworkException {
		// 判断参数转化数据类型，获取对应的对象转换类
		if ("int".equals(dataType) || "Integer".equals(dataType) || "java.lang.Integer".equals(dataType)) {
			// A new converter is built on every call; nothing is cached. A null dataType matches
			// none of the names and reaches the fallback below.
			return new IntegerParameterConverter();
		}
		if ("long".equals(dataType) || "Long".equals(dataType) || "java.lang.Long".equals(dataType)) {
			return new LongParameterConverter();
		}
		if ("boolean".equals(dataType) || "Boolean".equals(dataType) || "java.lang.Boolean".equals(dataType)) {
			return new BooleanParameterConverter();
		}
		if ("String".equals(dataType) || "java.lang.String".equals(dataType)) {
			return new StringParameterConverter();
		}
		if ("Date".equals(dataType) || "java.util.Date".equals(dataType)) {
			// Date and Timestamp share one converter class; the string passed in selects which of
			// the two the instance handles.
			return new InterfaceParameterDateTypeConvert("Date");
		}
		if ("Timestamp".equals(dataType) || "java.sql.Timestamp".equals(dataType)) {
			return new InterfaceParameterDateTypeConvert("Timestamp");
		}
		if ("float".equals(dataType) || "Float".equals(dataType) || "java.lang.Float".equals(dataType)) {
			return new FloatParameterConverter();
		}
		if ("double".equals(dataType) || "Double".equals(dataType) || "java.lang.Double".equals(dataType)) {
			return new DoubleParameterConverter();
		}
		// Any other name, including null, short, byte, char or a user class, gets the generic
		// object converter for input parameters.
		return new ObjectParameterConverter();
	}

	/**
	 * 获取返回值转换类型的实例
	 * 
	 * @param dataType
	 *            返回值转换类型
	 * @return
	 * @throws FrameworkException
	 */
	public static IParameterConverter getReturnObjectConverter(String dataType) throws FrameworkException {
		// 判断返回值数据类型，获取对应的对象转换类
		if ("int".equals(dataType) || "Integer".equals(dataType) || "java.lang.Integer".equals(dataType)) {
			return new IntegerParameterConverter();
		}
		if ("long".equals(dataType) || "Long".equals(dataType) || "java.lang.Long".equals(dataType)) {
			return new LongParameterConverter();
		}
		if ("boolean".equals(dataType) || "Boolean".equals(dataType) || "java.lang.Boolean".equals(dataType)) {
			return new BooleanParameterConverter();
		}
		if ("String".equals(dataType) || "java.lang.String".equals(dataType)) {
			return new StringParameterConverter();
		}
		if ("Date".equals(dataType) || "java.util.Date".equals(dataType)) {
			return new InterfaceParameterDateTypeConvert("Date");
		}
		if ("Timestamp".equals(dataType) || "java.sql.Timestamp".equals(dataType)) {
			return new InterfaceParameterDateTypeConvert("Timestamp");
		}
		if ("float".equals(dataType) || "Float".equals(dataType) || "java.lang.Float".equals(dataType)) {
			return new FloatParameterConverter();
		}
		if ("double".equals(dataType) || "Double".equals(dataType) || "java.lang.Double".equals(dataType)) {
			return new DoubleParameterConverter();
		}
		// Unlike getParameterConverter, unrecognized return types get ReturnObjectConvert; every
		// type named above resolves the same way in both methods.
		return new ReturnObjectConvert();
	}

}
