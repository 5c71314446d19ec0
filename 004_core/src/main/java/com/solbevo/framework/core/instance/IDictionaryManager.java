package com.solbevo.framework.core.instance;

/**
 * 数据字典管理接口
 */
public interface IDictionaryManager {
	/**
	 * 初始化
	 */
	void initDictionary();

}
