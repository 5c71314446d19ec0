package com.solbevo.framework.components.interfacemgr;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.web.context.ConfigurableWebApplicationContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.support.CommonConstants;

/**
 * Hands beans to ServiceLocator the way the web start does: through the servlet context's root
 * application context, one per test JVM (the tests of 002 and 003 use it too, from this module's
 * test jar).
 */
public class TestBeans {
	private static ConfigurableWebApplicationContext context;

	/** Gives ServiceLocator this context, as the web start gives it the root context. */
	public static synchronized void init(final ConfigurableWebApplicationContext root) {
		context = root;
		CommonConstants.setWebStart(true);
		// The proxy answers only the root context attribute; every other call returns null.
		ServiceLocator.init((ServletContext) Proxy.newProxyInstance(TestBeans.class.getClassLoader(),
				new Class[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return args != null && WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE.equals(args[0])
								? root : null;
					}
				}));
	}

	/** Registers a bean under the name, in place of an earlier one; makes the context first if none. */
	public static synchronized void register(String name, Object bean) {
		if (context == null) {
			GenericWebApplicationContext root = new GenericWebApplicationContext();
			// Refreshed right away, and it still accepts singletons registered later.
			root.refresh();
			init(root);
		}
		DefaultListableBeanFactory beanFactory = (DefaultListableBeanFactory) context.getBeanFactory();
		// registerSingleton refuses a name that is already taken, so the old bean is destroyed
		// first.
		if (beanFactory.containsSingleton(name)) {
			beanFactory.destroySingleton(name);
		}
		beanFactory.registerSingleton(name, bean);
	}
}
