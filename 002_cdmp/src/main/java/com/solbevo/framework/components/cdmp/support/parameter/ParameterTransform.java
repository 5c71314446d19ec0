package com.solbevo.framework.components.cdmp.support.parameter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述:转换处理类
 */
public interface ParameterTransform {
	/** 转换类容器 */
	static final Set<Class<? extends ParameterTransform>> transformContainer = new HashSet<Class<? extends ParameterTransform>>();

	/**
	 * 转换，生成的MAP键为参数字段，值为字段值
	 * 
	 * @param args
	 *            待转换的字符串列表
	 * @return 返回格式化后的键值对，其中键为字段名，值为字段值
	 */
	public Map<String, String> getParameterMap(List<String> args);

	/**
	 * 获取该转换类的使用说明，建议告知使用者该如何使用
	 * 
	 * @return 使用说明
	 */
	public String usageDescribe();
}
