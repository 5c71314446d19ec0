/*
 * Turns a log4j event into ready SQL insert statements for the process log tables, taking the
 * process, node, log type and instance values from MDCUtil. getStatements returns a two-slot
 * array. The jhop_di_log insert comes first. Only when the MDC log type is "error" does a second
 * insert, into jhop_di_logdata, carry the data XML, which is then removed from MDCUtil.
 * getStatement and getStatementByOthers return null.
 */
package com.solbevo.framework.components.cdmp.log;

import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.StringUtil;
import com.solbevo.framework.core.log.enhancement.ISQLHandler;
import com.solbevo.framework.core.log.util.SQLStatement;
import com.solbevo.framework.core.utils.SequenceCreator;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.spi.LoggingEvent;

/**
 * 将每一个组件中的需要记录到jhop_di_log的日志都通过本类
 */
public class Sqlhandler4CDMP implements ISQLHandler {
	
	static DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
	/**
	 * Has eleven placeholders; the 1-based indexes passed to setParameter below follow this column
	 * order, so adding a column means renumbering those calls.
	 */
	final String	insertLog = "insert into jhop_di_log(logid,processid,nodeid,logname,logtype,loglevel,eventTime,logContent,CLIENTID,PROCESSTYPE,PROCESSNAME) values(?,?,?,?,?,?,?,?,?,?,?)";
	
	/**
	 * Has five placeholders, bound in the same column order by the error branch of getStatements.
	 */
	final String	insertLogData = "insert into jhop_di_logdata(logDataId,processid,nodeid,eventTime,operateData) values(?,?,?,?,?)";
	
	public Sqlhandler4CDMP(){
	
	}

	/**
	 * Preconditions: the event message must be a String, or the cast throws ClassCastException,
	 * and MDCUtil.getLogType() must be non-null, since equals is called on it.
	 */
	public String[] getStatements(LoggingEvent event) {	
		String[] sqls=new String[2];		
		SQLStatement sLog = new SQLStatement(insertLog);			
		sLog.setParameter(1, new SequenceCreator().getUID());//JHOP_DI_LOG.LOGID
		sLog.setParameter(2, MDCUtil.getProcessId());//JHOP_DI_LOG.PROCESSID
		sLog.setParameter(3, MDCUtil.getNodeId());//JHOP_DI_LOG.NODEID
		sLog.setParameter(4, event.getLoggerName());//JHOP_DI_LOG.LOGNAME
        sLog.setParameter(5, MDCUtil.getLogType());//JHOP_DI_LOG.LOGTYPE
        sLog.setParameter(6, event.getLevel().toString());//JHOP_DI_LOG.LOGLEVEL
        sLog.setParameter(7, new Date(event.getTimeStamp()), true);//JHOP_DI_LOG.EVENTTIME
        sLog.setParameter(8, (String)event.getMessage());//JHOP_DI_LOG.LOGCONTENT
        // The client id is the requestor's key when a requestor exists, otherwise the taskId MDC
        // value.
        sLog.setParameter(9, 
        		(MDCUtil.getRequestor() == null ? ((String)MDCUtil.get("taskId")) : 
        			MDCUtil.getRequestor().genKey()));
        sLog.setParameter(10, MDCUtil.getProcessType());
        sLog.setParameter(11, MDCUtil.getProcessName());
        MDCUtil.get("mappingName");
        
        sqls[0]=sLog.getStatement();
        // The match is case-sensitive; for any other log type sqls[1] stays null and the array
        // still has length 2.
        if(MDCUtil.getLogType().equals("error")){
        	SQLStatement sLogData = new SQLStatement(insertLogData);
        	sLogData.setParameter(1, new SequenceCreator().getUID());//JHOP_DI_LOGDATA.LOGDATAID
			sLogData.setParameter(2, MDCUtil.getProcessId());//JHOP_DI_LOGDATA.PROCESSID
			sLogData.setParameter(3, MDCUtil.getNodeId());//JHOP_DI_LOGDATA.NODEID
			sLogData.setParameter(4, new Date(event.getTimeStamp()), true);//JHOP_DI_LOGDATA.EVENTTIME
			sLogData.setParameter(5, MDCUtil.getDataXml());//JHOP_DI_LOGDATA.OPERATEDATA
			// Runs only after getDataXml has been bound into parameter 5, so the XML is already
			// captured in the statement when it is removed.
			MDCUtil.removeDataXml();
			sqls[1]=sLogData.getStatement();
        }
        return sqls;
	}

	/**
	 * Single-statement form returns null; this handler produces its statements through
	 * getStatements.
	 */
	public String getStatement(LoggingEvent event) {	
		return null;
	}
	
	public String getStatementByOthers(Object o) {
		return null;
	}
	
	public static void main(String[] args) {
		String[] s=new String[2];
		System.out.println(StringUtil.isEmptyOrNull(s[1]));
	
			String arg="aa^^bb";
			arg.split("\\^\\^");
			System.out.println("dd");
		
		
	}

}
