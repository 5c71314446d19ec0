package com.solbevo.framework.components.cdmp.resource.module;

import com.solbevo.framework.core.annotation.SerializableClass;

/** 
 * 资源文件搜索/抽取方式
 */ 
@SerializableClass
public enum ResourceGrabType {
	/**
	 * How resource files are searched for or picked.
	 */
	GRAB_MODE_NONE, //无
	GRAB_MODE_ALL,//获取全部
	GRAB_MODE_NEW_FIRST,//新文件 最新处理
	GRAB_MODE_TODAY,//今日
	GRAB_MODE_WEEK,//本周
	GRAB_MODE_MONTH,//本月
	GRAB_MODE_YEAR//今年
}
