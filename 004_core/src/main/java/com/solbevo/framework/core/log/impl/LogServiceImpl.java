/*
 * Writes each log DTO as one row through IBaseJdbcDao.execute with a PreparedStatementCallback.
 * The callback binds a fresh 32-character UUID id as parameter 1, copies the DTO fields into
 * parameters 2 through 9 in the insert's column order, and runs executeUpdate. The DAO comes from
 * the @Autowired setter and must be set before either save method is called.
 */
package com.solbevo.framework.core.log.impl;

import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.log.ILogService;
import com.solbevo.framework.core.log.dto.LogInfoDto;
import com.solbevo.framework.core.log.dto.SysLogInfoDto;
import com.solbevo.framework.core.utils.SequenceCreator;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.PreparedStatementCallback;
import org.springframework.stereotype.Component;

/**
 * 日志入库服务: 每次调用写一行, 操作日志入jhop_log_operation, 系统日志入jhop_log_system.
 */
@Component("iLogService")
public class LogServiceImpl implements ILogService {

	/**
	 * The column list and placeholders must stay in the same order as the setString calls in
	 * saveLogToDb; a new column needs both a ? and a bind.
	 */
	private static final String INSERT_LOG = "insert into jhop_log_operation"
			+ "(id, userid, username, ip, operatedate, module, operation, content, result) values (?,?,?,?,?,?,?,?,?)";

	private static final String INSERT_SYS_LOG = "insert into jhop_log_system"
			+ "(id, operatedate, threadid, content, classname, methodname, result, reason, executetime)"
			+ " values (?,?,?,?,?,?,?,?,?)";

	private IBaseJdbcDao iBaseJdbcDao;

	@Autowired
	public void setiBaseJdbcDao(IBaseJdbcDao iBaseJdbcDao) {
		this.iBaseJdbcDao = iBaseJdbcDao;
	}

	public void saveLogToDb(final LogInfoDto dto) {
		iBaseJdbcDao.execute(INSERT_LOG, new PreparedStatementCallback<Integer>() {
			public Integer doInPreparedStatement(PreparedStatement ps) throws SQLException {
				// SequenceCreator holds no state, so a new one per row is enough; the id is
				// UUID-based, not taken from a database sequence.
				ps.setString(1, new SequenceCreator().getUID());
				ps.setString(2, dto.getUserid());
				ps.setString(3, dto.getUsername());
				ps.setString(4, dto.getIp());
				ps.setString(5, dto.getOperatedate());
				ps.setString(6, dto.getModule());
				ps.setString(7, dto.getOperation());
				ps.setString(8, dto.getContent());
				ps.setString(9, dto.getResult());
				// The update count goes back to execute and saveLogToDb discards it; JdbcTemplate
				// translates a driver SQLException into a DataAccessException.
				return ps.executeUpdate();
			}
		});
	}

	public void saveSysLogToDb(final SysLogInfoDto dto) {
		iBaseJdbcDao.execute(INSERT_SYS_LOG, new PreparedStatementCallback<Integer>() {
			public Integer doInPreparedStatement(PreparedStatement ps) throws SQLException {
				ps.setString(1, new SequenceCreator().getUID());
				ps.setString(2, dto.getOperatedate());
				ps.setString(3, dto.getThreadid());
				ps.setString(4, dto.getContent());
				ps.setString(5, dto.getClassname());
				ps.setString(6, dto.getMethodname());
				ps.setString(7, dto.getResult());
				ps.setString(8, dto.getReason());
				ps.setString(9, dto.getExecutetime());
				return ps.executeUpdate();
			}
		});
	}
}
