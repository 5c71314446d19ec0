/*
 * Saves log records for interface calls through the iLogService service. On the way in it reads
 * the Log control entity's parameters, turns each value not named systemLog from XStream XML into
 * a LogInfoDto and saves it as an operation log. On the way out a SysLogInfoDto input is saved as
 * a system log. Save failures are only logged, and both directions return the input unchanged.
 */
package com.solbevo.framework.components.interfacemgr.control.impl;

import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.bean.Log;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.support.XStreamHandler;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.log.ILogService;
import com.solbevo.framework.core.log.dto.LogInfoDto;
import com.solbevo.framework.core.log.dto.SysLogInfoDto;
import com.solbevo.framework.core.service.ServiceLocator;
import com.thoughtworks.xstream.XStream;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class LoggingControlHandler implements IControlHandler {

	private ILog logging = CommonLogFactory.getLog("com.solbevo.framework");

	public Object handleIn(Object iptObj, IControlEntity ctlEntity)
			throws FrameworkException {

		Log log = (Log) ctlEntity;
		List paramList = log.getParameters().getParameterList();
		if (null != paramList && paramList.size() != 0) {
			for (int i = 0; i < paramList.size(); i++) {
				Parameter param = (Parameter) paramList.get(i);
				if (!("systemLog".equals(param.getName()))) {
					String sLogInfo = param.getValue();
					// An empty value returns at once, so any later parameters are not processed
					// even if they carry log XML.
					if (StringUtils.isEmpty(sLogInfo)) {
						return iptObj;
					}
					XStream xstream = XStreamHandler.getInstance().getXstream();

					Object retObj = xstream.fromXML(sLogInfo);
					// XML that yields any other type aborts the call with an exception instead of
					// being skipped.
					if (!(retObj instanceof LogInfoDto)) {
						throw new FrameworkException(
								"LOG操作日志信息与实际要求对象类型不匹配.");
					}
					LogInfoDto logInfoDto = (LogInfoDto) retObj;
					ILogService logService = (ILogService)ServiceLocator.getInstance().getService("iLogService");
					
					// A database failure is logged and swallowed so the interface call itself
					// still proceeds.
					try {
						logService.saveLogToDb(logInfoDto);
					} catch (Exception e) {
						logging.error("保存操作日志出错.", e);
					}

				}
			}
		}
		return iptObj;
	}

	public Object handleOut(Object iptObj) throws FrameworkException {
		if (null != iptObj && iptObj instanceof SysLogInfoDto) {
			SysLogInfoDto sysLogInfoDto = (SysLogInfoDto) iptObj;
			ILogService logService = (ILogService)ServiceLocator.getInstance().getService("iLogService");

			try {
				logService.saveSysLogToDb(sysLogInfoDto);
			} catch (Exception e) {
				logging.error("保存SYS日志出错.", e);
			}
		}
		return iptObj;
	}
}
