/*
 * Spring JDBC row mapper that builds one new ProcessMonitorOrbit per result-set row by reading
 * each column by label, so the query must return processId, nodeId, logName, logType, logLevel,
 * eventTime, logContent, clientId, processName, processType and subjectName.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitorOrbit;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Monitor Log行映射
 */
class MonitorLogRowMapper implements RowMapper {
    public Object mapRow(ResultSet rs, int rowNo) throws SQLException {
    	ProcessMonitorOrbit monitorLog = new ProcessMonitorOrbit();
    	monitorLog.setProcessId(rs.getString("processId"));
    	monitorLog.setNodeId(rs.getString("nodeId"));
    	monitorLog.setLogName(rs.getString("logName"));
    	monitorLog.setLogType(rs.getString("logType"));
    	monitorLog.setLogLevel(rs.getString("logLevel"));
    	// Read as a Timestamp so the event keeps its time of day, not only its date.
    	monitorLog.setEventTime(rs.getTimestamp("eventTime"));
    	monitorLog.setLogContent(rs.getString("logContent"));
    	monitorLog.setClientId(rs.getString("clientId"));
    	monitorLog.setProcessName(rs.getString("processName"));
    	monitorLog.setProcessType(rs.getString("processType"));
    	monitorLog.setSubjectName(rs.getString("subjectName"));
        return monitorLog;
    }
}
