/*
 * Turns each row of a Spring JDBC query into a new MonitorOrbitAnalyze by reading the columns id,
 * processid, clientid, loglevel, processEvent, errorDesc and createdDate by label; a query lacking
 * any of these labels makes mapRow throw SQLException.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.service.dto.MonitorOrbitAnalyze;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class MonitorOrbitAnalyzeRowMapper implements RowMapper {
    public Object mapRow(ResultSet rs, int index) throws SQLException {
    	MonitorOrbitAnalyze monitorAnalyze = new MonitorOrbitAnalyze();
    	monitorAnalyze.setId(rs.getString("id"));
    	monitorAnalyze.setProcessid(rs.getString("processid"));
    	monitorAnalyze.setClientid(rs.getString("clientid"));
    	monitorAnalyze.setLoglevel(rs.getString("loglevel"));
    	monitorAnalyze.setProcessEvent(rs.getString("processEvent"));
    	monitorAnalyze.setErrorDesc(rs.getString("errorDesc"));
    	// Read as a Timestamp, so the time part is kept.
    	monitorAnalyze.setCreatedDate(rs.getTimestamp("createdDate"));
        return monitorAnalyze;
    }
}
