/*
 * Starts each error log thread and keeps failed-run entries in a static AnalyzerContext keyed by
 * instance id. When a run succeeds, it runs AnalyzeProcessMonitorOrbit over that context and then
 * removes the instance's entries.
 */
package com.solbevo.framework.components.cdmp.log.analyze;

import com.solbevo.framework.components.cdmp.service.DiErrorLogThread;
import com.solbevo.framework.components.cdmp.support.log.AnalyzeProcessMonitorOrbit;

/**
 * 分析错误信息后，处理各种业务流程
 *
 */
public class AnalyzerTaskLauncher implements Analyzelet{
	public static AnalyzerContext analyzerContext=new AnalyzerContext();

	/**
	 * 设置分析上下文
	 */
	public void analyze(AnalyzerContext analyzerContext){
		// Replaces the static context, so every launcher instance sees the new one.
		AnalyzerTaskLauncher.analyzerContext=analyzerContext;	
	}
	
	public void analyze(DiErrorLogThread logThread,
            boolean isRunSuccess) {
		String instanceId=logThread.getClientid();
		try {
			logThread.start();
			if(isRunSuccess){
				AnalyzerContext.setContextMapKey(instanceId);
				AnalyzeProcessMonitorOrbit.analyze(analyzerContext);
				analyzerContext.removeAll(instanceId);
			}else{
				// The index comes from getKeySize for this instance and is read before the put, so
				// it does not count this entry.
				logThread.setIndex(analyzerContext.getKeySize(instanceId));
				String key=new String(instanceId);
				analyzerContext.put(key,logThread);
				if(!AnalyzerContext.contextMap.isEmpty()){
					analyzerContext.removeAll(AnalyzerContext.getContextMapKey());
				}
		    }
		} catch (Exception e) {
		   // On any exception the instance's entries are dropped and the stack trace is printed;
		   // nothing is rethrown.
		   analyzerContext.removeAll(instanceId);
		   e.printStackTrace();
	    }	
      }
		
}
