/*
 * On startup it sets the web start flag and stores the webapp's real path with a trailing
 * separator. It then initializes ServiceLocator and fires the IOC start event. The path is set
 * first so that code run by those steps can read it from CommonConstants.
 */
package com.solbevo.framework.core.service;

import java.io.File;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.solbevo.framework.core.iocext.IocStartListenerHelper;
import com.solbevo.framework.core.support.CommonConstants;

/**
 * Web应用启动监听器(在web.xml中排在Spring的ContextLoaderListener之后).
 * <p>设置Web启动标志和系统路径，初始化ServiceLocator(执行Bean加载后的处理)，并发出IOC启动事件.</p>
 */
public class WebStartListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent event) {
		ServletContext servletContext = event.getServletContext();
		CommonConstants.setWebStart(true);
		String realPath = servletContext.getRealPath("/");
		// Example: "/srv/app" becomes "/srv/app/" on Unix; a path already ending in the separator
		// is kept.
		CommonConstants.setSystemPath(realPath.endsWith(File.separator) ? realPath : realPath + File.separator);
		ServiceLocator.init(servletContext);
		IocStartListenerHelper.getInstance().fireIOCStart(servletContext);
	}

	/**
	 * Nothing set at startup is undone on shutdown.
	 */
	public void contextDestroyed(ServletContextEvent event) {
	}
}
