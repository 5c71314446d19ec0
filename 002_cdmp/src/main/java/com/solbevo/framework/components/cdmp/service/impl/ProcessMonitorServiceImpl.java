/*
 * Serves process-monitoring views by querying the monitor, process, subject and log tables through
 * the injected JDBC DAO, and by merging in the running instances held by
 * RequestInstatnceMapHandler. queryProcessMonitor builds its list in three passes: per-process
 * statistics from the database, then in-memory processes that have no statistics row, then every
 * other enabled process with zero counts. getMemoryProcessMonitor and getProcessInfo serve the
 * second pass. queryMonitorOrbit returns one event per client of a process and analyzes a client's
 * orbit only when no stored analysis exists, saving the result for later calls.
 * getProcessStatistical ranks processes by failure count within a time window chosen by
 * cycleNumber.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.service.IProcessMonitorService;
import com.solbevo.framework.components.cdmp.service.dto.MonitorOrbitAnalyze;
import com.solbevo.framework.components.cdmp.service.dto.ProcessInstanceInfo;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitor;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorEvent;
import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorOrbit;
import com.solbevo.framework.components.cdmp.service.util.RequestInstatnceMapHandler;
import com.solbevo.framework.components.cdmp.support.log.AnalyzeProcessMonitorOrbit;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.utils.SequenceCreator;
import com.solbevo.framework.utils.bean.BeanHelper;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.stereotype.Component;

@Component("processMonitorService")
@PublishService
public class ProcessMonitorServiceImpl implements IProcessMonitorService {

	/**
	 * Sole data-access dependency, set by Spring through the setter below; every query and the
	 * analysis insert go through it, so it must be injected before any method runs.
	 */
	private IBaseJdbcDao iBaseJdbcDao;
	
	@Autowired
    public void setiBaseJdbcDao(IBaseJdbcDao iBaseJdbcDao) {
		this.iBaseJdbcDao = iBaseJdbcDao;
    }

	/**
	 * 通过clientid返回本机器内流程的执行情况
	 */
	@MethodProtoType
	@Override
	public List<ProcessMonitorOrbit> getMonitorOrbitDetail(String processid,String clientid) {
		Object[] params = {processid, clientid};
		// Runs the named query getMPrealdata with processid then clientid as its two parameters,
		// in that order; queryMonitorOrbit reuses the same query and order to load the orbit it
		// analyzes.
		List<ProcessMonitorOrbit> monitorOrbitList = iBaseJdbcDao.queryByName("getMPrealdata", params, new MonitorLogRowMapper());
		return monitorOrbitList;
	}

	/**
	 * 通过流程ID查询这个流程的执行详情
	 */
	@MethodProtoType
	@Override
	public List<ProcessMonitorEvent> queryMonitorOrbit(String processid,String startTime, String endTime) {
		List<ProcessMonitorEvent> eventList = Lists.newArrayList();
		// Groups monitor rows by process and client, so each client that ran the process in the
		// window yields one row with its latest createddate and the highest log level joined from
		// the log table; the count columns are selected as null because this view carries no
		// statistics.
		StringBuffer sb = new StringBuffer();
		sb.append("select max(t.createddate) as createddate,null as subjectId,t.processid,");
		sb.append("max(p.name) as processName,t.clientid, null as successNum,null as failureNum,null as processNum");
		sb.append(",max(l.loglevel) as loglevel");
		sb.append(" from jhop_di_monitor t left join jhop_di_process p");
		sb.append(" on p.process_id = t.processid");
		sb.append(" left join jhop_di_log l on l.processid = t.processid");
		sb.append(" and t.clientid = l.clientid");
		sb.append("  where t.processid = ?");
		sb.append(" and createddate>=to_date(?,'yyyy-mm-dd hh24:mi:ss')");
		sb.append(" AND createddate<=to_date(?,'yyyy-mm-dd hh24:mi:ss')");
		sb.append(" group by t.processid, t.clientid");
		sb.append(" order by createddate desc");

		// Both times must be text matching the yyyy-mm-dd hh24:mi:ss pattern that the SQL passes
		// to to_date, and both bounds are inclusive.
		Object[] queryParams = { processid, startTime, endTime };
		// Passes 1 and 1000 as the DAO's paging arguments, so only that slice of the grouped rows
		// becomes events.
		List<ProcessMonitor> dataList = iBaseJdbcDao.queryPageByList(sb
				.toString(), queryParams, 1, 1000, new ProcessMonitorMapper());
		if (CollectionUtils.isNotEmpty(dataList)) {
			for (ProcessMonitor processMonitor : dataList) {
				// Copies matching properties from the row into a new event; loglevel is then set
				// explicitly from the row.
				ProcessMonitorEvent event = (ProcessMonitorEvent) BeanHelper
						.buildBean(ProcessMonitorEvent.class, processMonitor);
				event.setLoglevel(processMonitor.getLoglevel());
				Object[] params = { processid, event.getClientid() };
				// 先从db中查询已有的分析结果
				List<Object> objectList = iBaseJdbcDao.queryByName(
						"processAnalyze", params,
						new MonitorOrbitAnalyzeRowMapper());
				MonitorOrbitAnalyze analyze = null;
				// When several stored analyses exist for the process and client, only the first
				// returned is used.
				if (CollectionUtils.isNotEmpty(objectList)) {
					analyze = (MonitorOrbitAnalyze) objectList.get(0);
				}
				// With no stored analysis, the client's orbit is loaded and
				// AnalyzeProcessMonitorOrbit derives the event fields from it. The result is then
				// inserted into the analysis table, so the next call for the same pair takes the
				// else branch instead of analyzing again.
				if (null == analyze) {
					List<ProcessMonitorOrbit> monitorOrbitList = iBaseJdbcDao
							.queryByName("getMPrealdata", params,
									new MonitorLogRowMapper());
					event = AnalyzeProcessMonitorOrbit.analyze(event,
							monitorOrbitList);
					// Only this branch attaches the orbit list; the else branch does not set it.
					event.setOrbitList(monitorOrbitList);
					// 将历史轨迹分析结果插入分析表
					final String processId = event.getProcessId();
					final String clientid = event.getClientid();
					final String processEvent = event.getProcessEvent();
					final String errorDesc = event.getErrorDesc();
					final String loglevel = event.getLoglevel();
					final Timestamp createdDate = new Timestamp(event.getCreatedDate().getTime());
					iBaseJdbcDao
							.execute(
									"INSERT INTO JHOP_DI_MonitorOrbit_analyze(id, processid,clientid,processEvent,errorDesc,loglevel,createddate)VALUES (?,?,?,?,?,?,?)",
									new PreparedStatementCallback() {
										@Override
										public Object doInPreparedStatement(
												PreparedStatement ps)
												throws SQLException,
												DataAccessException {
											// Each analysis row gets a fresh id from
											// SequenceCreator; parameter indexes 1 to 7 follow the
											// column order in the INSERT.
											ps.setString(1,
													new SequenceCreator()
															.getUID());
											ps.setString(2, processId);
											ps.setString(3, clientid);
											ps.setString(4, processEvent);
											ps.setString(5, errorDesc);
											ps.setString(6, loglevel);
											ps.setTimestamp(7, createdDate);
											ps.execute();
											return null;
										}
									});
				} else {
					// A stored analysis supplies only errorDesc and processEvent; the other fields
					// keep the values copied from the monitor row.
					event.setErrorDesc(analyze.getErrorDesc());
					event.setProcessEvent(analyze.getProcessEvent());
				}
				eventList.add(event);
			}
		}
		return eventList;
	}

	/**
	 * 数据监控
	 */
	@MethodProtoType
	@Override
	public List<ProcessMonitor> queryProcessMonitor() {
		// The inner query keeps one row per process and client with its latest createddate and
		// highest status. The outer query counts those rows per process: processNum is the number
		// of clients, successNum those with status 1 and FailureNum those with status 0. For
		// example, clients with statuses 1, 0 and 1 give 3, 2 and 1. Only enabled processes
		// (isable = 1) are kept.
		StringBuffer queryStatisticalSql = new StringBuffer();
		queryStatisticalSql.append(" select max(m.createddate) as createddate, m.processid,count(m.processid) as processNum,");
		queryStatisticalSql.append(" null as clientid,max(p.name) as processName,max(s.subject_id) as subjectId,");
		queryStatisticalSql.append(" COUNT(CASE  to_number(m.status)  WHEN 1  THEN m.status   END ) successNum,");
		queryStatisticalSql.append(" COUNT(CASE  to_number(m.status)  WHEN 0  THEN m.status  END ) FailureNum");
		queryStatisticalSql.append(" ,null as loglevel");
		queryStatisticalSql
				.append(" from (select t.processid, t.clientid,max(t.createddate) as createddate,max(t.status) status");
		queryStatisticalSql
				.append(" from jhop_di_monitor t group by t.processid, t.clientid order by createddate) m");
		queryStatisticalSql
				.append(" left join jhop_di_process p on p.process_id = m.processid left join jhop_di_subject s");
		queryStatisticalSql.append(" on p.subject_id = s.subject_id where  p.isable=1 group by m.processid order by createddate desc");

		String querySql = queryStatisticalSql.toString();
		List<ProcessMonitor> dataList = new ArrayList<ProcessMonitor>();
		// Per-call cache of names fetched from FileRepository, so a process id missing from the
		// process table is looked up there once per call; it is emptied in the finally block.
		Map<String,String> tempProcessInfo=Maps.newHashMap();
		try {
			dataList = iBaseJdbcDao.query(querySql,
					new ProcessMonitorMapper());
			// With no statistics at all, the list comes from in-memory instances only; the other
			// branch merges the two sources.
			if (dataList.isEmpty()) {
				dataList = getMemoryProcessMonitor();
			} else {// 统计数据不为空时，从内存数据中去掉已在统计数据中的流程
				Map<String, ProcessInstanceInfo> datas = RequestInstatnceMapHandler
						.getProcessInstanceInfo();
				for (ProcessMonitor processMonitor : dataList) {
					processMonitor.doAfter();
					// A row whose process has no name in the database takes it from the cache, or
					// from FileRepository the first time that id is seen.
					if(StringUtils.isEmpty(processMonitor.getProcessName())){
						String processName=tempProcessInfo.get(processMonitor.getProcessId());
						if(StringUtils.isEmpty(processName)){
							processName=FileRepository.newInstance().getProcessName(processMonitor.getProcessId());
							tempProcessInfo.put(processMonitor.getProcessId(),processName);
						}
						processMonitor.setProcessName(processName);
					}
					// Removes every in-memory entry whose key equals this row's process id, so
					// processes already counted in the statistics are not added again below as
					// running-only rows.
					Set<Map.Entry<String, ProcessInstanceInfo>> allSet = datas
							.entrySet();
					Iterator<Map.Entry<String, ProcessInstanceInfo>> iter = allSet
							.iterator();
					while (iter.hasNext()) {
						Map.Entry<String, ProcessInstanceInfo> pii = iter.next();
						String key = pii.getKey();
						if (key.equals(processMonitor.getProcessId())) {
							iter.remove();
						}
					}
				}
				// 此时不存在历史数据中的内存数据的集合
				Set<Map.Entry<String, ProcessInstanceInfo>> allSet = datas
						.entrySet();
				Iterator<Map.Entry<String, ProcessInstanceInfo>> iter = allSet
						.iterator();
				List<ProcessInstanceInfo> processInstance = new ArrayList<ProcessInstanceInfo>(
						0);
				Map<String, List<ProcessInstanceInfo>> dataMap = new HashMap<String, List<ProcessInstanceInfo>>();
				while (iter.hasNext()) {
					Map.Entry<String, ProcessInstanceInfo> pii = iter.next();
					String key = pii.getKey();
					// equal keys are not adjacent in the identity map: group by the key's list
					processInstance = dataMap.containsKey(key) ? dataMap.get(key) : new ArrayList<ProcessInstanceInfo>(0);
					processInstance.add((ProcessInstanceInfo) pii.getValue());
					dataMap.put(key, processInstance);
				}
				// 不存在于历史数据需要重新添加
				if (dataMap.size() > 0) {
					for (Map.Entry<String, List<ProcessInstanceInfo>> entry : dataMap
							.entrySet()) {
						// Built the same way as in getMemoryProcessMonitor: name and subject come
						// from getProcessInfo, the three counts are zero, and runingNum is the
						// number of grouped instances.
						ProcessMonitor memoryProcessMonitor = new ProcessMonitor();
						String process_id = entry.getKey();
						memoryProcessMonitor.setProcessId(process_id);
						Map<String, Object> processInfo = getProcessInfo(process_id);
						memoryProcessMonitor.setProcessName((String) processInfo
								.get("processName"));
						memoryProcessMonitor.setSubjectId((String) processInfo
								.get("subjectName"));
						memoryProcessMonitor.setProcessInstance(entry
								.getValue());
						memoryProcessMonitor.setRuningNum(memoryProcessMonitor
								.getProcessInstance().size());
						memoryProcessMonitor.setFailureNum(Long.valueOf(0));
						memoryProcessMonitor.setSuccessNum(Long.valueOf(0));
						memoryProcessMonitor.setProcessNum(Long.valueOf(0));
						dataList.add(memoryProcessMonitor);
					}
				}
			}
			// 查询其余的有效流程
			StringBuffer sql = new StringBuffer();
			// Third pass: reads the enabled processes (isable = 1) with their subject, grouped so
			// that each combination of process id, name and subject appears once.
			sql.append("select t.process_id   as processid,");
			sql.append(" t.name as processname,");
			sql.append(" s.subject_id as subjectname");
			sql.append(" from jhop_di_process t");
			sql
					.append(" left join (select processid from jhop_di_monitor group by processid) m");
			sql.append(" on m.processid <> t.process_id");
			sql.append(" left join (select t.subject_id");
			sql.append(" from jhop_di_subject t");
			sql.append(" left join jhop_di_subject s");
			sql.append("  on s.subject_id = t.parent_subject_id) s");
			sql.append(" on t.subject_id = s.subject_id");
			// 只查询有效的流程
			sql.append("  where t.isable = 1");
			sql.append("  group by t.process_id,t.name ,s.subject_id ");

			// Process ids are read again from the handler's map; a process found in this list, or
			// already in dataList, is not appended a second time.
			Map<String, ProcessInstanceInfo> keyData = RequestInstatnceMapHandler
					.getProcessInstanceInfo();
			final List<String> processids = Lists.newArrayList();
			if (keyData.size() > 0) {
				Set<String> dataSet = keyData.keySet();
				for (String process : dataSet) {
					processids.add(process);
				}
			}

			List<Map<String, Object>> list = iBaseJdbcDao
					.queryForList(sql.toString());
			if (!list.isEmpty()) {
				for (Map<String, Object> dataMap : list) {
					final String process_id = (String) dataMap
							.get("processid");
					boolean isExists = false;
					boolean isRunExists = false;
					if (!processids.isEmpty()) {
						isExists = CollectionUtils.exists(processids,
								new Predicate() {
									@Override
									public boolean evaluate(Object object) {
										return process_id
												.equals((String) object);
									}
								});
					}
					if (CollectionUtils.isNotEmpty(dataList)) {
						isRunExists = CollectionUtils.exists(dataList,
								new Predicate() {
									@Override
									public boolean evaluate(Object object) {
										ProcessMonitor monitor = (ProcessMonitor) object;
										return process_id.equals(monitor
												.getProcessId());
									}
								});
					}
					// Only processes found in neither source are appended, with all counts zero,
					// so enabled processes with no activity still appear in the list.
					if (!isExists && !isRunExists) {
						String processname = (String) dataMap
								.get("processname");
						String subjectname = (String) dataMap
								.get("subjectname");
						ProcessMonitor otherProcessMonitor = new ProcessMonitor();
						otherProcessMonitor.setProcessId(process_id);
						otherProcessMonitor.setProcessName(processname);
						otherProcessMonitor.setSubjectId(subjectname);
						otherProcessMonitor.setRuningNum(0L);
						otherProcessMonitor.setFailureNum(0L);
						otherProcessMonitor.setSuccessNum(0L);
						otherProcessMonitor.setProcessNum(0L);
						dataList.add(otherProcessMonitor);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return dataList;
		} finally{
			if(!tempProcessInfo.isEmpty()){
				tempProcessInfo.clear();
			}
		}
		return dataList;
	}

	/**
	 * 如果从历史数据中获取的是空的话就直接从内存中获取了就行了。
	 */
	private List<ProcessMonitor> getMemoryProcessMonitor() {
		// Builds one zero-count row per process id in the in-memory instance map, with runingNum
		// set to the number of instances under that id; returns an empty list when the map is
		// empty. Unlike the merge branch of queryProcessMonitor, it removes nothing from the map.
		List<ProcessMonitor> dataList = new ArrayList<ProcessMonitor>();
		Map<String, ProcessInstanceInfo> datas = RequestInstatnceMapHandler
				.getProcessInstanceInfo();
		if (datas.size() > 0) {
			Set<Map.Entry<String, ProcessInstanceInfo>> allSet = datas.entrySet();
			Iterator<Map.Entry<String, ProcessInstanceInfo>> iter = allSet
					.iterator();
			List<ProcessInstanceInfo> processInstance = new ArrayList<ProcessInstanceInfo>(
					0);
			Map<String, List<ProcessInstanceInfo>> dataMap = new HashMap<String, List<ProcessInstanceInfo>>();
			while (iter.hasNext()) {
				Map.Entry<String, ProcessInstanceInfo> pii = iter.next();
				String key = pii.getKey();
				// equal keys are not adjacent in the identity map: group by the key's list
				processInstance = dataMap.containsKey(key) ? dataMap.get(key) : new ArrayList<ProcessInstanceInfo>(0);
				processInstance.add((ProcessInstanceInfo) pii.getValue());
				dataMap.put(key, processInstance);
			}
			if (dataMap.size() > 0) {
				for (Map.Entry<String, List<ProcessInstanceInfo>> entry : dataMap
						.entrySet()) {
					ProcessMonitor processMonitor = new ProcessMonitor();
					String process_id = entry.getKey();
					processMonitor.setProcessId(process_id);
					Map<String, Object> processInfo = getProcessInfo(process_id);
					processMonitor.setProcessName((String) processInfo
							.get("processName"));
					processMonitor.setSubjectId((String) processInfo
							.get("subjectName"));
					processMonitor.setProcessInstance(entry.getValue());
					processMonitor.setRuningNum(processMonitor
							.getProcessInstance().size());
					processMonitor.setFailureNum(Long.valueOf(0));
					processMonitor.setSuccessNum(Long.valueOf(0));
					processMonitor.setProcessNum(Long.valueOf(0));
					dataList.add(processMonitor);
				}
			}
		}
		return dataList;
	}

	/**
	 * Looks up a process's name and subject id by process id, which is written into the SQL text;
	 * the result is the first row's column map, which callers read under the keys processName and
	 * subjectName.
	 */
	private Map<String, Object> getProcessInfo(String process_id) {
		StringBuffer sqlsb = new StringBuffer();
		sqlsb
				.append("select p.name as processName, s.subject_id as subjectName");
		sqlsb.append(" from jhop_di_process p");
		sqlsb.append(" left join (select t.subject_id");
		sqlsb.append("  from jhop_di_subject t left join jhop_di_subject s");
		sqlsb
				.append(" on s.subject_id = t.parent_subject_id)s on p.subject_id = s.subject_id");
		sqlsb.append(" where p.process_id = '" + process_id + "'");
		// A running process with no row in the process table is listed without its name, not
		// failing the whole list.
		List<Map<String, Object>> rows = iBaseJdbcDao.queryForList(sqlsb.toString());
		Map<String, Object> data = rows.isEmpty() ? new HashMap<String, Object>() : rows.get(0);
		return data;
	}

	/**
	 * 流程运行统计
	 */
	@MethodProtoType
	@Override
	public List<ProcessMonitor> getProcessStatistical(int topNumber,
			int cycleNumber) {
		String startTime = null;
		String endTime = null;
		// cycleNumber 1, 3 or 7 sets the window from noon that many days ago up to now; any other
		// value uses the current month, from its first day to its last.
		Calendar cal = Calendar.getInstance();
		int y = cal.get(Calendar.DAY_OF_MONTH);
		switch (cycleNumber) {
		case 1:
			endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
			y = y - 1;
			// Calendar is lenient by default, so a day of 0 or below rolls back into the previous
			// month: on the 2nd, 2 - 3 = -1 becomes the second-to-last day of the previous month.
			cal.set(Calendar.DAY_OF_MONTH, y);
			// Only these fields are reset, so the start is noon of the target day, not midnight.
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
			break;
		case 3:
			endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
			y = y - 3;
			cal.set(Calendar.DAY_OF_MONTH, y);
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
			break;
		case 7:
			endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Calendar.getInstance().getTime());
			y = y - 7;
			cal.set(Calendar.DAY_OF_MONTH, y);
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
			break;
		default:
			// 获得本月第一天
			cal.set(Calendar.DAY_OF_MONTH, cal
					.getActualMinimum(Calendar.DAY_OF_MONTH));
			startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
			// 获得本月最后一天
			cal.set(Calendar.DAY_OF_MONTH, cal
					.getActualMaximum(Calendar.DAY_OF_MONTH));
			endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal
					.getTime());
			break;
		}

		// Repeats the per-process statistics of queryProcessMonitor without the isable filter,
		// ordered by FailureNum descending. The outer filters keep rows that have a process name
		// and whose latest createddate falls in the window. rownum then caps the result at
		// topNumber; for example, 5 keeps the five remaining rows with the most failures.
		StringBuffer queryStatisticalSql = new StringBuffer();
		queryStatisticalSql
				.append("select * from ( select max(m.createddate) as createddate, m.processid,count(m.processid) as processNum,");
		queryStatisticalSql
				.append(" null as clientid,max(p.name) as processName,max(s.subject_id) as subjectId,");
		queryStatisticalSql
				.append(" COUNT(CASE  to_number(m.status)  WHEN 1  THEN m.status   END ) successNum,");
		queryStatisticalSql
				.append(" COUNT(CASE  to_number(m.status) WHEN 0  THEN m.status  END ) FailureNum");
		queryStatisticalSql.append(" ,null as loglevel");
		queryStatisticalSql
				.append(" from (select t.processid, t.clientid,max(t.createddate) as createddate,max(t.status) status");
		queryStatisticalSql
				.append(" from jhop_di_monitor t group by t.processid, t.clientid order by createddate) m");
		queryStatisticalSql
				.append(" left join jhop_di_process p on p.process_id = m.processid left join jhop_di_subject s");
		queryStatisticalSql.append(" on p.subject_id = s.subject_id group by m.processid");
		queryStatisticalSql.append(" order by FailureNum desc ) p  where p.processName is not null ");
		queryStatisticalSql.append(" and createddate>=to_date('" + startTime
				+ "','yyyy-mm-dd hh24:mi:ss')");
		queryStatisticalSql.append(" AND createddate<=to_date('" + endTime
				+ "','yyyy-mm-dd hh24:mi:ss')");
		queryStatisticalSql.append(" and rownum <=" + topNumber);

		String querySql = queryStatisticalSql.toString();
		List<ProcessMonitor> dataList = new ArrayList<ProcessMonitor>();
		dataList = iBaseJdbcDao.query(querySql, new ProcessMonitorMapper());

		return dataList;
	}
}
