/*
 * Timer task that drops expired debug sessions; its static block, run once at class
 * initialization, schedules one instance to start now and repeat every
 * DebugProcessContext.clearTimeMills.
 */
package com.solbevo.framework.components.cdmp.debug;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class DebugMonitorTimerTask extends TimerTask{

	@Override
	public void run() {
		DebugProcessContext.clearOutOfInstance();
	}

	static{
		DebugMonitorTimerTask task = new DebugMonitorTimerTask();
		Timer time = new Timer();
		time.schedule(task, new Date(), DebugProcessContext.clearTimeMills);
	} 
	
}
