/*
 * Loads one Commons Configuration definition file once, in the static initializer, and serves
 * string and list values from it. The file location comes from the webroot.home system property
 * when it is set, otherwise from the common-configs folder. That property must therefore be set
 * before this class is first used.
 */
package com.solbevo.framework.core.support;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationFactory;

/**
 * XML 配置助手类.
 * 
 *
 */
public class ConfigurationHelper {
	
	private static Configuration xmlConfig = null;

	static {
		// Runs once when the class loads; the only lasting effect of the constructor is filling
		// the static xmlConfig.
		new ConfigurationHelper("resources"+File.separator+"configurations.xml","resources"+File.separator+"datasource.properties");
	}
	
	private ConfigurationHelper(String xmlFilePath, String propFilePath ) {
		try {
			String path = getConfigPath(xmlFilePath);
			ConfigurationFactory factory = new ConfigurationFactory();
			factory.setConfigurationFileName(path);
			xmlConfig = factory.getConfiguration();
		} catch (Exception e) {
			// Failures are printed and swallowed, leaving xmlConfig null for the getters.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获得XML文件指定属性的值.
	 * @param info XML属性的Key值
	 * @return XML属性值(设置到System.properties之后可通过System.getProperty进行获取)
	 */
	public static String getConfigInfo(String info) {
		return xmlConfig.getString(info);
	}
	
	/**
	 * 获得XML文件指定属性的值，进行多值配置.
	 * @param info XML属性的Key值
	 * @return XML属性值(设置到System.properties之后可通过System.getProperty进行获取)
	 */
	public static List getListConfigInfo(String info) {
		return xmlConfig.getList(info);
	}

	/**
	 * 获取配置文件地址
	 * 
	 * @param xmlFilePath 文件名称 
	 * @return 配置文件绝对路径
	 * @throws IOException
	 */
	public static String getConfigPath(String xmlFilePath) throws IOException {
		String webroot = System.getProperty("webroot.home");
		System.out.println(webroot);
		// Without webroot.home, as in standalone runs or tests, the result is the common-configs
		// path followed by xmlFilePath.
		if (webroot == null) {
			return CommonConfigHelper.getCommonConfigPathAsTestEnv()+xmlFilePath;
		}
		// Example: webroot "/srv/app" with "resources/configurations.xml" gives
		// "/srv/app/WEB-INF/resources/configurations.xml" when the separator is "/".
		if (!webroot.endsWith(File.separator)) {
			webroot += File.separator;
		}

		return webroot + "WEB-INF"+File.separator+xmlFilePath;
	}
}
