/*
 * A Thread that runs the given target and exposes MDCUtil.getContext() as its context.
 */
package com.solbevo.framework.components.cdmp.executor;

import com.solbevo.framework.components.cdmp.support.MDCUtil;

public class CustomThread extends Thread{
	public CustomThread(Runnable target){
		super(target);
	}
	
	public Object getContext(){
		return MDCUtil.getContext();
	}
}
