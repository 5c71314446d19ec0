/*
 * A log4j appender that wraps each event's message text and the current time in a
 * PreviewLogMessage and adds it to the calling thread's MDC list through DataPreviewLogMDCUtils;
 * it uses no layout, and close does nothing.
 */
package com.solbevo.framework.components.cdmp.support.log;

import com.solbevo.framework.components.cdmp.service.dto.PreviewLogMessage;

import java.util.Date;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 数据预览日志输出到内存
 */
public class DataPreviewLog2Memory extends AppenderSkeleton{

	@Override
	protected void append(LoggingEvent event) {
		PreviewLogMessage logMessage = new PreviewLogMessage();
		Date currDate = new Date();
		logMessage.setLogDate(currDate);
		// A null message leaves the content unset, but the entry is still stored.
		if(event.getMessage()!= null){
			logMessage.setLogContent(event.getMessage().toString());
		}
		DataPreviewLogMDCUtils.putContextLogMsg(logMessage);
	}

	@Override
	public void close() {
		
	}

	@Override
	public boolean requiresLayout() {
		return false;
	}

}
