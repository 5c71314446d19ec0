package com.solbevo.framework.core.log;

import com.solbevo.framework.core.log.dto.LogInfoDto;
import com.solbevo.framework.core.log.dto.SysLogInfoDto;

/**
 * 日志入库服务.
 */
public interface ILogService {

	/**
	 * 保存操作日志.
	 */
	void saveLogToDb(LogInfoDto logInfoDto);

	/**
	 * 保存接口调用的系统日志.
	 */
	void saveSysLogToDb(SysLogInfoDto sysLogInfoDto);
}
