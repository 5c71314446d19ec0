/*
 * Maps each row of a process monitor query to a new ProcessMonitor through Spring's
 * ParameterizedRowMapper, copying columns by label.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.service.dto.ProcessMonitor;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

class ProcessMonitorMapper implements ParameterizedRowMapper {
	
	
	  @Override
	  public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	  {
		  ProcessMonitor ps = new ProcessMonitor();
		  ps.setProcessId(rs.getString("processId"));
		  ps.setProcessName(rs.getString("processName"));
		  // The three counts are read with getLong, which yields 0 for a SQL NULL, so a missing
		  // count looks the same as zero.
		  ps.setProcessNum(rs.getLong("processNum"));
		  ps.setClientid(rs.getString("clientid"));
		  ps.setSuccessNum(rs.getLong("successNum"));
		  ps.setFailureNum(rs.getLong("failureNum"));
		  ps.setSubjectId(rs.getString("subjectId"));
		  ps.setCreatedDate(rs.getTimestamp("createdDate"));
		  ps.setLoglevel(rs.getString("loglevel"));
		  return ps;
	  }

	}
