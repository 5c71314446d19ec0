/*
 * Runs the post-load callback that a RuntimeBeanInfo describes. finished looks up the target bean
 * through ServiceLocator and calls the named method on it through ReflectHelper. That call runs on
 * the caller's thread, or on a new thread when the info is marked async. Objects that are not
 * RuntimeBeanInfo are ignored.
 */
package com.solbevo.framework.core.event;

import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.support.ReflectHelper;

import java.lang.reflect.InvocationTargetException;

public class BeanLoadedEventUtils {
	private static class AsyncThread extends Thread {
		RuntimeBeanInfo beanInfo;

		public AsyncThread(RuntimeBeanInfo beanInfo) {
			this.beanInfo = beanInfo;
		}

		@Override
		public void run() {
			try {
				// On the async path the reflection failures cannot reach the caller, so they are
				// only printed here.
				invokeBean(beanInfo);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}

	public static void finished(Object obj) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		if(obj instanceof RuntimeBeanInfo){
			RuntimeBeanInfo beanInfo = (RuntimeBeanInfo) obj;
			if (!beanInfo.isAsync()) {
				invokeBean((RuntimeBeanInfo) obj);
			} else {
				// Each async entry gets its own thread, and finished returns without waiting for
				// it to end.
				AsyncThread thread = new AsyncThread(beanInfo);
				thread.start();
			}
		}
	}

	private static void invokeBean(RuntimeBeanInfo beanInfo) throws NoSuchMethodException, InvocationTargetException,
	IllegalAccessException {
		ReflectHelper.invoke(getInstance(beanInfo), beanInfo.getMethodName());
	}

	private static Object getInstance(RuntimeBeanInfo beanInfo) {
		// A bean name, when set, takes precedence over the class.
		if(beanInfo.getBeanName()!=null){
			return ServiceLocator.getInstance().getService(beanInfo.getBeanName());
		}else{
			// Without a name, the first bean registered for the class is used; finding none means
			// the bean is not yet created, so the lookup fails loudly.
			String[] beanOfType = ServiceLocator.getInstance().getBeansByTypes(beanInfo.getBeanClass());
			if(beanOfType==null || beanOfType.length==0) throw new RuntimeException(beanInfo.getBeanClass()+"   has not inited!!"); 
			return ServiceLocator.getInstance().getService(beanOfType[0]);
		}
	}

}
