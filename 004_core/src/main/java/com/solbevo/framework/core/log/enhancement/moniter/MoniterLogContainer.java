/*
 * Configures log4j from an XML file when the object is built with LOG4J; for a null component
 * nothing is configured.
 */
package com.solbevo.framework.core.log.enhancement.moniter;

import com.solbevo.framework.core.log.LogConstants;

import org.apache.log4j.xml.DOMConfigurator;

/**
 * 日志容器：按给定的配置文件初始化日志组件
 */
public class MoniterLogContainer {

	/**
	 * @param configFileLocation 日志配置文件路径（log4j为XML文件）
	 * @param componentName 日志组件
	 */
	public MoniterLogContainer(String configFileLocation, LogConstants.LogComponentName componentName) {
		if (componentName == LogConstants.LogComponentName.LOG4J) {
			DOMConfigurator.configure(configFileLocation);
		}
	}
}
