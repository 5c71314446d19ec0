/*
 * Wraps a task so it runs with a given context: the entries of the context Hashtable are put into
 * MDCUtil before the delegate runs. MDCUtil.clear() then runs in a finally block, even when the
 * delegate throws.
 */
package com.solbevo.framework.components.cdmp.executor;

import com.solbevo.framework.components.cdmp.support.MDCUtil;

import java.util.Hashtable;
import java.util.Iterator;

public class CustomRunnable implements Runnable{
	private Object context;
	private final Runnable delegate;
	public CustomRunnable(Object context,Runnable delegate) {
		this.context = context;
		this.delegate = delegate;
	}
	/**
	 * Replaces the context with CustomThread.getContext(), which is MDCUtil.getContext() and not a
	 * value stored in the thread object.
	 */
	void updateThreadLocal(CustomThread thread) {
		this.context = thread.getContext();
	}
	public void clean(){
		if (context!=null) {
		      Hashtable hashtable = (Hashtable)context;
		      hashtable.clear();
		      context = null;
		}
		MDCUtil.clear();
	}
	public void run() {
		if (context!=null) {
			// The context must be a Hashtable with String keys; any other type throws
			// ClassCastException here.
			Hashtable hashtable = (Hashtable)context;
			Iterator iterator = hashtable.keySet().iterator();
			while (iterator.hasNext()) {
				Object obj = (Object)iterator.next();
				MDCUtil.put((String)obj, hashtable.get(obj));
			}
		}
		try {
			delegate.run();
		} finally {
			MDCUtil.clear();
		}
	}
	
}
