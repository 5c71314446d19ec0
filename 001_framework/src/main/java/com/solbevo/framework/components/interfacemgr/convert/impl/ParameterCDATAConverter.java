/*
 * Base class for the parameter converters; its encapeCDATA hook returns output text unchanged,
 * with no CDATA wrapper.
 */
package com.solbevo.framework.components.interfacemgr.convert.impl;

/**
 * 对输入输出参数的进行转换
 * 
 *
 */
public class ParameterCDATAConverter {
	//直接返回原字符串，不标注CDATA
	protected String  encapeCDATA(String sXml){
			return sXml;
	}
}
