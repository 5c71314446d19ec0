/*
 * Error analysis contract: one method sets the shared analysis context, the other handles a single
 * error log thread.
 */
package com.solbevo.framework.components.cdmp.log.analyze;

import com.solbevo.framework.components.cdmp.service.DiErrorLogThread;

/**
 * 分析错误信息，并做相应的处理
 *
 */
public interface Analyzelet {

	public void analyze(AnalyzerContext analyzerContext);
	
	public void analyze(DiErrorLogThread logThread,
            boolean isRunSuccess);

	
}
