/*
 * A log4j appender that turns each logging event into a LogMessage and queues it through
 * MessageSender. The text joins the timestamp, the level, the message and any stack trace lines.
 * Process, node and instance identifiers come from MDCUtil on the logging thread. ERROR events
 * whose instance id contains "@@" are also wrapped in a DiErrorLogThread and passed, with the
 * process-run-success flag, to a new AnalyzerTaskLauncher.
 */
package com.solbevo.framework.components.cdmp.log;

import com.solbevo.framework.components.cdmp.log.analyze.Analyzelet;
import com.solbevo.framework.components.cdmp.log.analyze.AnalyzerTaskLauncher;
import com.solbevo.framework.components.cdmp.service.DiErrorLogThread;
import com.solbevo.framework.components.cdmp.service.mq.MessageSender;
import com.solbevo.framework.components.cdmp.service.mq.message.LogMessage;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.core.utils.SequenceCreator;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 将本地记录的日志写入JMS队列中
 */
public class LogToJmsAppender extends AppenderSkeleton {	
	
	@Override
	protected void append(LoggingEvent event) {
		event.getMessage().toString();
		LogMessage logmsg = new LogMessage();
    	// Seconds and milliseconds have no separator between them: 5 s and 123 ms print as 05123.
    	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssSSS");    	
        StringBuffer content = new StringBuffer(
        		df.format(new Timestamp(event.getTimeStamp())))
        		.append("  ")
        		.append(event.getLevel().toString())
        		.append("  ")
        		.append(event.getMessage());
        
    	if(event.getThrowableInformation() != null) {
    		
    		// Each line of the stack trace becomes its own line after the message, joined with
    		// newline characters.
    		String[] errmsg = event.getThrowableInformation().getThrowableStrRep();
    		for(String msg: errmsg){
    			content.append("\n" + msg);
    		}
    	}
        
        logmsg.setContent(content.toString());
        logmsg.setLogType(event.getLevel().toString());
        logmsg.setNodeId(MDCUtil.getNodeId());
        logmsg.setProcessId(MDCUtil.getProcessId());
        // The instance id is the requestor's key when a requestor is set; otherwise it is the MDC
        // value under taskId, which may be null.
        if(MDCUtil.getRequestor() != null) {
            logmsg.setProcessInstanceId(MDCUtil.getRequestor().genKey());	
        }else{
        	logmsg.setProcessInstanceId((String)MDCUtil.get("taskId"));
        }
      logmsg.setProcessRunSuccess(MDCUtil.getProcessRunSuccess());
        MessageSender.putMessageToQueue(logmsg);
        boolean isRunSuccess=logmsg.getProcessRunSuccess();
        
        // Only ERROR events tied to an instance id containing "@@" reach the analyzer; a null id,
        // or an id without that marker, is only queued.
        if(event.getLevel().toString().equalsIgnoreCase("ERROR")&&logmsg.getProcessInstanceId()!=null&&logmsg.getProcessInstanceId().indexOf("@@")!=-1){
            DiErrorLogThread logThread=new DiErrorLogThread(new SequenceCreator().getUID(),
                MDCUtil.getProcessId(),
                MDCUtil.getNodeId(),
                event.getLoggerName(),
                MDCUtil.getLogType(),
                event.getLevel().toString(),
                new Date(event.getTimeStamp()),
                logmsg.getContent(),
                logmsg.getProcessInstanceId(),
                MDCUtil.getProcessType(),
                MDCUtil.getProcessName()
             );
          
          // The success flag was read from the message after queuing, so the analyzer gets the
          // same value that was sent.
          Analyzelet analyzelet=new AnalyzerTaskLauncher();
          analyzelet.analyze(logThread ,isRunSuccess);
  
        }
       
	}

	public void close() {

	}


	/**
	 * Returns false because append builds its own text and never uses a configured layout.
	 */
	public boolean requiresLayout() {
		return false;
	}
	
}
