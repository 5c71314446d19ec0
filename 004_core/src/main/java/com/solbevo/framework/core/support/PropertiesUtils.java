/*
 * Wraps a Commons PropertiesConfiguration loaded from the path given at construction and reads
 * string values from it.
 */
package com.solbevo.framework.core.support;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * 属性文件读取类
 *
 */
public class PropertiesUtils {
	Configuration config;

	public PropertiesUtils(String filePath) {
		try {
			config = new PropertiesConfiguration(filePath);
		} catch (ConfigurationException e) {
			// A load failure is only printed, which leaves config null for getProperty.
			e.printStackTrace();
		}
	}

	public String getProperty(String name) {
		return config.getString(name);
	}
}
