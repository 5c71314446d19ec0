package com.solbevo.framework.components.interfacemgr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.support.CommonConstants;

/**
 * Hands beans to ServiceLocator the way the web start does: through the servlet context's root
 * application context.
 */
public class TestBeans {
	private static GenericWebApplicationContext context;

	public static synchronized void register(String name, Object bean) {
		if (context == null) {
			context = new GenericWebApplicationContext();
			context.refresh();
			CommonConstants.setWebStart(true);
			ServiceLocator.init((ServletContext) Proxy.newProxyInstance(TestBeans.class.getClassLoader(),
					new Class[] { ServletContext.class }, new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) {
							return WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(args[0]) ? context
									: null;
						}
					}));
		}
		if (!context.containsBean(name)) {
			context.getBeanFactory().registerSingleton(name, bean);
		}
	}
}
