package com.solbevo.framework.components.cdmp.transformation.trans.excelinput;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.support.CommonConstants;

/**
 * Hands beans to ServiceLocator the way the web start does (as 002_cdmp's tests do), through the
 * servlet context's root application context; when another test has already given the locator
 * its context, the beans go into that one. A bean registered again under a name replaces the
 * earlier one.
 */
public class LocatorBeans {

	public static synchronized void register(String name, Object bean) throws Exception {
		Field contextField = ServiceLocator.class.getDeclaredField("webApplicationContext");
		contextField.setAccessible(true);
		if (contextField.get(null) == null) {
			final GenericWebApplicationContext context = new GenericWebApplicationContext();
			context.refresh();
			CommonConstants.setWebStart(true);
			ServiceLocator.init((ServletContext) Proxy.newProxyInstance(LocatorBeans.class.getClassLoader(),
					new Class[] { ServletContext.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							return args != null && WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(args[0])
									? context : null;
						}
					}));
		}
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) ((ConfigurableApplicationContext) contextField
				.get(null)).getBeanFactory();
		if (beanFactory.containsSingleton(name)) {
			beanFactory.destroySingleton(name);
		}
		beanFactory.registerSingleton(name, bean);
	}
}
