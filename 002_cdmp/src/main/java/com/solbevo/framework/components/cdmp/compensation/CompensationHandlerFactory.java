/*
 * Turns a CpsHandler value into a compensation handler. dupl, xml and connectException get a fresh
 * instance on every call. log is built through LoggerCompensationMeta's
 * getCompenstionHandlerInstance instead.
 */
package com.solbevo.framework.components.cdmp.compensation;

import com.solbevo.framework.components.cdmp.compensation.auto.ConnectExceptionCompenstionHandler;
import com.solbevo.framework.components.cdmp.compensation.auto.DuplCompensationHandler;
import com.solbevo.framework.components.cdmp.compensation.manual.XmlCompensationHandler;
import com.solbevo.framework.components.cdmp.compensation.meta.CompenstionHandlerMeta;
import com.solbevo.framework.components.cdmp.compensation.meta.LoggerCompensationMeta;

/**
 * Handler工厂类
 *
 */
public class CompensationHandlerFactory {

	/**
	 * 业务数据处理器枚举类型
	 */
	public enum CpsHandler {
		/**
		 * getHandler switches on these constant names, so each constant needs a matching case.
		 */
		dupl, log, xml, connectException
	};

	/*
	 * 
	 * dupl---自动补偿接口实现,处理方式:相同项生成新的主键值
	 * 
	 * 32UID:生成32位主键
	 * 
	 * 16UID:生成16位主键
	 * 
	 * Bignumber:Bignumber类型值
	 * 
	 * 
	 * 
	 * 
	 * log---日志补偿接口实现
	 * 
	 * 
	 * 
	 * xml--XML补偿接口实现
	 * 
	 * 
	 * 
	 * connectException--连接异常补偿接口实现
	 */

	public static ICompensationHandler getHandler(CpsHandler handlerName) {

		// Switching on a null enum value throws NullPointerException before any case runs.
		switch (handlerName) {
		case dupl:
			return new DuplCompensationHandler();
		case log:
			CompenstionHandlerMeta loggerMeta = new LoggerCompensationMeta();
			return loggerMeta.getCompenstionHandlerInstance();
		case xml:
			return new XmlCompensationHandler();
		case connectException:
			return new ConnectExceptionCompenstionHandler();
		// All four current constants have a case, so this is reached only if a constant is added
		// without one.
		default:
			throw new RuntimeException("Handler不存在");
		}

	}

}
