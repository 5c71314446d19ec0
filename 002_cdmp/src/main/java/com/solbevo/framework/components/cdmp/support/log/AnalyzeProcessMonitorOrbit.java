/*
 * Turns raw log text into a process event name and an error description, and in one path saves
 * them as a database row. Both analyze methods join log contents into one string and pass it to
 * getMonitorEventDesc. The first analyze takes DiErrorLogThread values from an AnalyzerContext
 * map, inserts the result into JHOP_DI_MonitorOrbit_analyze and then sends a commit. The second
 * copies the result onto the caller's ProcessMonitorEvent. The event name comes from ERRORPATTERN,
 * and the description is picked by the first marker found, with stack frames cut off by
 * textBeforeAt.
 */
package com.solbevo.framework.components.cdmp.support.log;

import com.google.common.collect.Lists;
import com.solbevo.framework.components.cdmp.log.analyze.AnalyzerContext;
import com.solbevo.framework.components.cdmp.service.DiErrorLogThread;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorEvent;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorOrbit;
import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.service.ServiceLocator;
import com.solbevo.framework.core.utils.SequenceCreator;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;

/**
 * 进程轨迹分析类
 */
public class AnalyzeProcessMonitorOrbit {
	
	/**
	 * Seven placeholders, bound in column order in the callback below: new id, process id, client
	 * id, event name, error description, log level and creation time.
	 */
	public static final String saveAnalyzeSql = "INSERT INTO JHOP_DI_MonitorOrbit_analyze(id, processid,clientid,processEvent,errorDesc,loglevel,createddate)"
			+ "VALUES (?,?,?,?,?,?,?)";
	
	/**
	 * The lookbehind starts a match just after "error" or "ERROR", and the lazy class, which also
	 * spans line breaks, stops before the next ":"; for "ERROR [LoadStep] failed: x" the match is
	 * " [LoadStep] failed".
	 */
	private static Pattern ERRORPATTERN = Pattern.compile("(?<=(error|ERROR))[.\\s\\S]*?(?=(:))");
	/**
	 * Needs whitespace on both sides of "at", so a frame line such as "\tat a.B.c" matches but a
	 * word like "Format" does not.
	 */
	private static final Pattern AT_PATTERN = Pattern.compile("\\s+at\\s");
	
	/**
	 * 分析上下文中的错误日志，并将分析结果保存到数据库
	 * @param analyzerContext 分析上下文
	 */
	public static void analyze(AnalyzerContext analyzerContext){
		String contextMapKey = analyzerContext.getContextMapKey();
		Map<String,Object> contextMap = analyzerContext.contextMap;
		// A null or empty map leaves nothing to analyze, and no row is saved.
		if(MapUtils.isNotEmpty(contextMap)){
			StringBuffer sb = new StringBuffer();
			DiErrorLogThread tempDiErrorLog = null;
			List dataList = Lists.newArrayList(contextMap.entrySet());
			
			//按照值排序
			Collections.sort(dataList,new Comparator()
			{
				public int compare(Object o1, Object o2) 
				{
					// Sorts entries by the values' natural order, so every value must be
					// Comparable or the sort throws ClassCastException.
					return ((Comparable)((Map.Entry)o1).getValue()).compareTo(((Map.Entry)o2).getValue());
				}
			});
			Iterator<Map.Entry<String, Object>> iter = dataList.iterator();
			while (iter.hasNext()) {
				Map.Entry<String,Object> entry = iter.next();
				String key = entry.getKey();
				// Only entries whose key equals contextMapKey contribute text, appended in sorted
				// order; the first such entry also supplies the process id, client id and log
				// level for the row.
				if(key.equals(contextMapKey)){
					DiErrorLogThread diErrorLog = (DiErrorLogThread) entry.getValue();
					sb.append(diErrorLog.getLogContent());
					if(null == tempDiErrorLog){
						tempDiErrorLog = diErrorLog;
					}
				}
			}
			ProcessMonitorEvent monitorEvent = new ProcessMonitorEvent();
			monitorEvent = getMonitorEventDesc(sb.toString());
			
			String processId = tempDiErrorLog.getProcessid();
			String clientid = tempDiErrorLog.getClientid();
			String processEvent = monitorEvent.getProcessEvent();
			String eventErrorDesc = monitorEvent.getErrorDesc();
			String loglevel = tempDiErrorLog.getLoglevel();
			final Timestamp createdDate = new Timestamp( System.currentTimeMillis());
			
			try {
				
				// The DAO is looked up by service name on each call; any failure in the lookup,
				// the insert or the commit is printed and not rethrown.
				IBaseJdbcDao iBaseJdbcDao = (IBaseJdbcDao) ServiceLocator.getInstance().getService("iBaseJdbcDao");

				iBaseJdbcDao.execute(saveAnalyzeSql,new PreparedStatementCallback() {
                    public Object doInPreparedStatement(PreparedStatement ps)throws SQLException, DataAccessException {
                        ps.setString(1, new SequenceCreator().getUID());
                        ps.setString(2, processId);
                        ps.setString(3, clientid);  
                        ps.setString(4, processEvent);
                        ps.setString(5, eventErrorDesc);
                        ps.setString(6, loglevel);
                        ps.setTimestamp(7, createdDate);
                        ps.execute();
                        return null;
                    }
                });
				
				iBaseJdbcDao.execute(" commit ");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	/**
	 * 进程每一次任务执行完后 分析轨迹内容
	 * @param monitorEvent 轨迹为空时返回的事件
	 * @param processMonitorOrbitList  轨迹日志集合
	 * @return 分析得到的事件
	 */
	public static  ProcessMonitorEvent analyze(ProcessMonitorEvent monitorEvent,List<ProcessMonitorOrbit> processMonitorOrbitList){
		if(CollectionUtils.isNotEmpty(processMonitorOrbitList)){
			StringBuffer sb = new StringBuffer();
			for (ProcessMonitorOrbit processMonitorOrbit : processMonitorOrbitList) {
				sb.append(processMonitorOrbit.getLogContent());
			}
			// Log contents are joined in list order and then parsed as one string; the event found
			// is set on the monitorEvent passed in. An empty or null list leaves it unchanged.
			ProcessMonitorEvent analyzed = getMonitorEventDesc(sb.toString());
			monitorEvent.setProcessEvent(analyzed.getProcessEvent());
			monitorEvent.setErrorDesc(analyzed.getErrorDesc());
		}
		return monitorEvent;
	}
	
	/**
	 * 通过正则表达是分析日志字符串
	 * @param logContent
	 * @return
	 */
	private static ProcessMonitorEvent getMonitorEventDesc(String logContent){
		ProcessMonitorEvent monitorEvent = new ProcessMonitorEvent();
		Matcher matcher = ERRORPATTERN.matcher(logContent);
		// Only matches containing "[" can set the event name; once the name is non-empty, the next
		// match ends the loop.
		while(matcher.find()) {
			String matched = matcher.group().trim();
			if(StringUtils.isEmpty(monitorEvent.getProcessEvent())){
				// For "[LoadStep] failed" the open bracket is at 0 and the close at 9, giving
				// "LoadStep".
				if(matched.indexOf("[")!=-1){
					// Takes the text between the first "[" and the first "]" after it; if there is no
					// such "]", the rest of the match is taken.
					int close = matched.indexOf("]", matched.indexOf("[")+1);
					String name = close == -1 ? matched.substring(matched.indexOf("[")+1) : matched.substring(matched.indexOf("[")+1, close);
					if(StringUtils.isNotEmpty(name)){
						monitorEvent.setProcessEvent(name);
					}else{
						// An empty pair such as "[]" falls back to this object's getProcessName();
						// if that is empty too, later matches are still tried.
						monitorEvent.setProcessEvent(monitorEvent.getProcessName());
					}
					
				}
			}else{
				break;
			}
		}
		// Default when no marker below occurs; markers are tested in this order and the first
		// present decides, so an OutOfMemoryError line wins over all others.
		String errorDesc = "流程未知异常处理";
		if(logContent.indexOf("java.lang.OutOfMemoryError:")!= -1){
			errorDesc = "java.lang.OutOfMemoryError: Java heap space";
		}else if(logContent.indexOf("异常类型:")!= -1){
			// The offset 5 skips the five characters of "异常类型:". The description ends at the next
			// "错误代码", or at the end when none follows.
			int descStart = logContent.indexOf("异常类型:")+5;
			int descEnd = logContent.indexOf("错误代码", descStart);
			errorDesc = descEnd == -1 ? logContent.substring(descStart) : logContent.substring(descStart, descEnd);
		}else if(logContent.indexOf("Caused by:")!= -1){
			errorDesc = logContent.substring(logContent.indexOf("Caused by:"));
			// The offset 10 skips "Caused by:". The description ends at the first whitespace-separated
			// "at" after it, or at the end when there is none.
			errorDesc = textBeforeAt(errorDesc, errorDesc.indexOf("Caused by:")+10);
		}else if(logContent.indexOf("执行出错:")!= -1){
			// Here and in the two branches below, errorDesc now starts with the marker, so the
			// offset equals the marker's length: 5, 10 (space counted) and 14 characters.
			errorDesc = logContent.substring(logContent.indexOf("执行出错:"));
			errorDesc = textBeforeAt(errorDesc, errorDesc.indexOf("执行出错:")+5);
		}else if(logContent.indexOf("CDMP 系统异常:")!= -1){
			errorDesc = logContent.substring(logContent.indexOf("CDMP 系统异常:"));
			errorDesc = textBeforeAt(errorDesc, errorDesc.indexOf("CDMP 系统异常:")+10);
		}else if(logContent.indexOf("CDMPException:")!= -1){
			errorDesc = logContent.substring(logContent.indexOf("CDMPException:"));
			errorDesc = textBeforeAt(errorDesc, errorDesc.indexOf("CDMPException:")+14);
		}
		// Trimming drops the space left after the marker, e.g. "Caused by: java.io.IOException:
		// x\n\tat a.B" yields " java.io.IOException: x" and then "java.io.IOException: x".
		monitorEvent.setErrorDesc(errorDesc.trim());
		return monitorEvent;
	}
	
	
	/**
	 * The text from the offset up to the first whitespace-separated "at" after it, or to the end
	 * when there is none.
	 */
	private static String textBeforeAt(String text, int from){
		Matcher atMatcher = AT_PATTERN.matcher(text);
		// find(from) resets the matcher and searches from the offset, so an "at" before it is
		// ignored; the cut falls where the whitespace before "at" begins.
		return atMatcher.find(from) ? text.substring(from, atMatcher.start()) : text.substring(from);
	}
	
	/**
	 * Runs the parser on a local file read as GB2312 and discards the result; a read failure is
	 * printed.
	 */
	public static void main(String[] args) {
		String logstr="";
		try {
			logstr = FileUtils.readFileToString(new File("D:\\mytest.log"),"gb2312");
			AnalyzeProcessMonitorOrbit.getMonitorEventDesc(logstr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
