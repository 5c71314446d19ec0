/*
 * Keeps a static, shared list of RuntimeBeanInfo callbacks that registerBeanInfo and
 * removeBeanInfo edit. notifyBeanPostProcessEvent sorts the list by ascending priority, logs each
 * entry and passes it to BeanLoadedEventUtils.finished.
 */
package com.solbevo.framework.core.event;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class BeanLoadedRegister {
	private static final Logger logger = Logger.getLogger(BeanLoadedRegister.class);
	public static List<RuntimeBeanInfo> beanList = new LinkedList<RuntimeBeanInfo>();
	
	public static void registerBeanInfo(RuntimeBeanInfo classInfo) {
		beanList.add(classInfo);
	}

	public static void removeBeanInfo(RuntimeBeanInfo classInfo) {
		beanList.remove(classInfo);
	}
	
	public static void notifyBeanPostProcessEvent(){
		// The sort reorders the shared list in place, so later readers see it already ordered.
		Collections.sort(beanList);
		Iterator<RuntimeBeanInfo> beansIterator = beanList.iterator();
		while(beansIterator.hasNext()){
			RuntimeBeanInfo bean = beansIterator.next();
			logger.info(bean.toString());
			// A reflection failure for one entry is printed and the loop moves on to the next
			// entry.
			try {
				BeanLoadedEventUtils.finished(bean);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
