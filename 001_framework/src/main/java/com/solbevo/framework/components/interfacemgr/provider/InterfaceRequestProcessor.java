/*
 * Runs one interface call, taking the request either as raw text or as a parsed RequestMessage,
 * and returns the service result or an error reply in the matching form. Each path registers
 * serial classes, runs the request's control handlers in a fixed order, converts input parameters,
 * checks the token when asked, runs validation, invokes the service and wraps its output. Any
 * Throwable becomes an error reply through an injected error handler, with a fixed fallback if
 * that fails too. When the log control asks for it, a system log record is filled along the way
 * and sent in the finally block, so it is written on failure as well.
 */
package com.solbevo.framework.components.interfacemgr.provider;

import com.solbevo.framework.components.interfacemgr.bean.Control;
import com.solbevo.framework.components.interfacemgr.bean.DateSpecialProcess;
import com.solbevo.framework.components.interfacemgr.bean.Encode;
import com.solbevo.framework.components.interfacemgr.bean.Encrypt;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionInfo;
import com.solbevo.framework.components.interfacemgr.bean.ExceptionMessage;
import com.solbevo.framework.components.interfacemgr.bean.IControlEntity;
import com.solbevo.framework.components.interfacemgr.bean.Log;
import com.solbevo.framework.components.interfacemgr.bean.Operation;
import com.solbevo.framework.components.interfacemgr.bean.Parameter;
import com.solbevo.framework.components.interfacemgr.bean.RequestMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnMessage;
import com.solbevo.framework.components.interfacemgr.bean.ReturnObject;
import com.solbevo.framework.components.interfacemgr.bean.Valid;
import com.solbevo.framework.components.interfacemgr.bean.Zip;
import com.solbevo.framework.components.interfacemgr.control.ControlHandlerFactory;
import com.solbevo.framework.components.interfacemgr.control.IControlHandler;
import com.solbevo.framework.components.interfacemgr.control.impl.DateSpecialProcessControlHandler;
import com.solbevo.framework.components.interfacemgr.convert.ParameterConverterProcessor;
import com.solbevo.framework.components.interfacemgr.service.IInterfaceManagement;
import com.solbevo.framework.components.interfacemgr.service.InterfaceRegisterManagement;
import com.solbevo.framework.components.interfacemgr.support.DateControlThreadLocal;
import com.solbevo.framework.components.interfacemgr.support.DateUtil;
import com.solbevo.framework.components.interfacemgr.support.InterfaceInvokeContext;
import com.solbevo.framework.components.interfacemgr.token.IToken;
import com.solbevo.framework.core.exception.FrameworkException;
import com.solbevo.framework.core.exception.dto.ExceptionDto;
import com.solbevo.framework.core.exception.handler.IErrorHandler;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.log.dto.SysLogInfoDto;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * 接口调用处理
 * 
 * 		处理请求，可以单独处理；同时还为请求转发提供支持。
 * 
 */
@Scope("prototype")
@Component("interfaceRequestProcessor")
public class InterfaceRequestProcessor {
	/**
	 * Shared logger for handler failures and caught exceptions; these entries are separate from
	 * the optional system log record built per call.
	 */
	private ILog log = CommonLogFactory.getLog("com.solbevo.framework");
	@Autowired
	IInterfaceManagement interfaceManagement;
	@Autowired
	InterfaceRegisterManagement interfaceRegisterManagement;
	@Autowired
	ParameterConverterProcessor parameterConverterProcessor;
	/**
	 * Both error handlers are injected by the qualified setters below: the string one turns a
	 * Throwable into reply text, and the DTO one turns it into an ExceptionDto for the object
	 * path.
	 */
	IErrorHandler errorHandlerString;
	IErrorHandler errorHandlerDto;
	/**
	 * Used only when isChecked is true, after input conversion.
	 */
	@Autowired
	IToken iToken;

	/**
	 * 处理请求
	 * 
	 * @param requestData
	 *            请求数据
	 * @return 
	 * @throws FrameworkException
	 */
	public String process(String requestData) throws FrameworkException {
		// With no token, the check is skipped by passing false.
		return process(null, requestData, false);
	}

	/**
	 * 处理请求
	 * 
	 * @param token
	 *            口令
	 * @param requestData
	 *            请求数据
	 * @return
	 * @throws FrameworkException
	 */
	public String process(String token, String requestData)
			throws FrameworkException {
		// Giving a token turns the token check on.
		return process(token, requestData, true);
	}

	/**
	 * 处理请求
	 * 
	 * @param requestMessage
	 * @return
	 * @throws FrameworkException
	 */
	public Object process(RequestMessage requestMessage)
			throws FrameworkException {
		// Same as the string form: no token, so no check.
		return process(null, requestMessage, false);
	}

	/**
	 * 处理请求
	 * 
	 * @param token
	 * @param requestMessage
	 * @return
	 * @throws FrameworkException
	 */
	public Object process(String token, RequestMessage requestMessage)
			throws FrameworkException {
		// The token is checked against the module and operation of the converted request.
		return process(token, requestMessage, true);
	}

	/**
	 * 请求处理实现方法
	 * 
	 * @param token
	 * @param requestMsg
	 * @param isChecked
	 * @return
	 * @throws FrameworkException
	 */
	public Object process(String token, RequestMessage requestMsg,
			boolean isChecked) throws FrameworkException {
		SysLogInfoDto sysLogDto = new SysLogInfoDto();
		boolean isSYSLogFlag = false;
		String operateResult = "";// 操作结果描述（返回信息）
		String failedReason = "";
		// Start time is taken before any work, so the logged execute time covers control handling,
		// conversion and failures too.
		long lTimeMillis = Calendar.getInstance().getTimeInMillis();// 操作起始时间
		String operateData = DateUtil.getCurrentTimeForString();// 操作时间
		ReturnObject retObject = null;
		ReturnMessage returnMessage = null;
		// Called on every request, before the Hessian conversion that follows.
		interfaceRegisterManagement.registerSerialClass();
		Object retObj = null;// 返回对象
		try {
			Control control = requestMsg.getControl();
			if (control != null) {
				// Entities come back in the order zip, encode, encrypt, log, date special, so
				// their handlers run in that order.
				List<IControlEntity> ctlList = getControlEntityList(control);
				if (ctlList != null && ctlList.size() != 0) {
					for (int i = 0; i < ctlList.size(); i++) {
						IControlEntity ctlEntity = (IControlEntity) ctlList
								.get(i);
						// Only the log entity sets the flag, and the list holds at most one.
						if ("log".equals(ctlEntity.getCtlName())) {// 判断是否有日志控制参数，以及参数值是否为true
							isSYSLogFlag = getSYSLogFlag(ctlEntity);
						}
						// Date special handling is left out of this path; the handler is still
						// looked up but never called.
						IControlHandler ctlHandler = ControlHandlerFactory
								.getControlHandler(ctlEntity.getCtlName());
						// 如果控制参数是日期控制参数，将在过滤器中进行处理，此处不作任何处理
						if (ctlHandler instanceof DateSpecialProcessControlHandler)
							continue;
						// Each handler gets the message as changed by the previous one; a non-null
						// result replaces it, and a null result is logged while the previous
						// message is kept.
						Object requestObj = ctlHandler.handleIn(requestMsg,
								ctlEntity);
						if (requestObj == null) {
							log
									.error("Control[" + ctlEntity.getCtlName()
											+ "]信息处理出错.");
						} else {
							// A handler result that is not a RequestMessage makes the cast throw,
							// and the Throwable catch turns that into an error reply.
							if (requestMsg instanceof RequestMessage) {
								requestMsg = (RequestMessage) requestObj;
							}
						}
					}
				}
			}

			// 判断是否需要系统日志，若需要，则转化相关数据
			if (isSYSLogFlag) {
				// Unlike the string path, the log content here is the namespace, method name and
				// service class, not the raw request.
				sysLogDto.setOperatedate(operateData);
				sysLogDto.setThreadid(String.valueOf(Thread.currentThread()
						.getName()));
				StringBuffer sb = new StringBuffer();
				sb.append("ns" + requestMsg.getOperation().getNamespace());
				sb.append("method:" + requestMsg.getOperation().getMethodName()
						+ " serviceClass:"
						+ requestMsg.getOperation().getServiceClass());
				sysLogDto.setContent(sb.toString());
			}
			// Conversion runs after the control handlers, so they work on the message before its
			// parameters are converted.
			requestMsg = parameterConverterProcessor
					.convertInputParameterByHessian(requestMsg);
			// 口令验证
			if (isChecked) {
				// The module id is derived from the operation's namespace; if checkToken throws,
				// the catch below returns an error reply.
				Operation operation = requestMsg.getOperation();
				String moduleId = parameterConverterProcessor
						.getModuleID(operation.getNamespace());// 获取模块id
				String operationName = operation.getName();
				// 检查口令有效性
				iToken.checkToken(token, moduleId, operationName);
			}
			// Validation runs only when the valid entry has properties; the result of handleIn is
			// ignored, so it can stop the call only by throwing.
			Valid validCtl = null;
			if (control != null) {
				validCtl = control.getValid();
			}
			if (validCtl != null && validCtl.getValidEntry() != null
					&& validCtl.getValidEntry().getProperties() != null) {
				IControlHandler ctlHandler = ControlHandlerFactory
						.getControlHandler(validCtl.getCtlName());
				ctlHandler.handleIn(requestMsg, validCtl);
			}
			// 接口调用处理
			retObject = interfaceManagement.invoke(requestMsg);

			// 判断是否有系统日志，如果有，则转化一些数据
			if (isSYSLogFlag && retObject != null) {
				// Class and method names are recorded only after a successful invoke with a
				// non-null result.
				sysLogDto.setClassname(retObject.getServiceClass());
				sysLogDto.setMethodname(retObject.getMethodName());
			}
			// Success returns a ReturnMessage; failure returns an ExceptionMessage, which is why
			// the return type is Object.
			returnMessage = parameterConverterProcessor
					.encapeOutputParameterByHessian(requestMsg, retObject);
			return returnMessage;
		} catch (Throwable e) {
			// Catching Throwable means Errors raised by the service also become an error reply
			// instead of propagating.
			log.error("接口调用出现异常.", e);
			ExceptionInfo info = null;
			try {
				// The handler receives the failure together with the target, method and arguments
				// held by InterfaceInvokeContext.
				InterfaceInvokeContext itfCtx = InterfaceInvokeContext
						.getInstance();
				ExceptionDto dto = (ExceptionDto) errorHandlerDto.handle(e,
						itfCtx.getTarget(), itfCtx.getMethod(), itfCtx
								.getArgs());
				info = new ExceptionInfo(dto);
			} catch (Exception ep) {
				log.error("构造返回异常信息出错.", ep);
				// operateResult is filled only on this fallback branch, which is how the reason
				// line below tells the two cases apart.
				operateResult = buildUnknowErrorMessage();
				info = buildUnknowErrorInfo();
			}
			// The reason is the fallback message when it was built, else the error's message.
			failedReason = StringUtils.isNotBlank(operateResult) ? operateResult : String.valueOf(info.getMessage());
			// Example of the cut: 1500 three-byte characters give 4500 bytes, which passes the
			// test, but min(2000, 1500) keeps all 1500, so the text is unchanged; byte length uses
			// the platform default charset.
			if (failedReason.getBytes().length > 4000)// 截取处理原因
				failedReason = failedReason.substring(0,
						Math.min(2000, failedReason.length()));
			// The error goes back as a normal return value rather than a thrown exception.
			ExceptionMessage exceptionMessage = parameterConverterProcessor
					.encapeOutputParameterException(requestMsg, info);
			return exceptionMessage;
		} finally {
			// 判断是否需要系统日志，若需要，则转化相关数据
			if (isSYSLogFlag) {
				// Result "0" means success and "1" means failure.
				if ("".equals(failedReason)) {
					sysLogDto.setResult("0");
				} else {
					sysLogDto.setResult("1");
				}
				sysLogDto.setReason(failedReason);
				// Elapsed milliseconds since the start time taken at entry.
				long eTimeMillis = Calendar.getInstance().getTimeInMillis();
				sysLogDto.setExecutetime(String.valueOf(eTimeMillis
						- lTimeMillis));
				// 获取日志类型控制参数处理器
				IControlHandler ctlHandler = ControlHandlerFactory
						.getControlHandler("log");
				// The log handler's handleOut receives the finished record.
				ctlHandler.handleOut(sysLogDto);
			}
		}
	}

	/**
	 * 请求处理实现方法
	 * 
	 * @param token
	 * @param requestData
	 * @param isChecked
	 * @return
	 * @throws FrameworkException
	 */
	public String process(String token, String requestData, boolean isChecked)
			throws FrameworkException {
		// A null or empty request is answered at once with an error built from a fixed
		// FrameworkException code; no registration, control handling or system log happens.
		if (StringUtils.isEmpty(requestData)) {
			try {
				// If building that reply throws, the hand-built fallback XML is returned instead.
				return (String) errorHandlerString
						.handle(new FrameworkException("000-03-3021"), null,
								null, null);
			} catch (Exception e) {
				log.error("构造返回异常信息出错.", e);
				return buildUnknowErrorMessage();
			}
		}
		// Registration happens only after the emptiness check.
		interfaceRegisterManagement.registerSerialClass();
		SysLogInfoDto sysLogDto = new SysLogInfoDto();
		boolean isSYSLogFlag = false;
		String operateResult = "";// 操作结果描述（返回信息）
		String failedReason = "";
		long lTimeMillis = Calendar.getInstance().getTimeInMillis();// 操作起始时间
		String operateData = DateUtil.getCurrentTimeForString();// 操作时间
		ReturnObject retObject = null;
		RequestMessage requestMsg = null;
		Object retObj = null;// 返回对象
		try {
			// A parse failure is caught below and becomes an error reply, while requestMsg is
			// still null.
			requestMsg = parameterConverterProcessor
					.parseRequestMessage(requestData);
			Control control = requestMsg.getControl();
			if (control != null) {
				List<IControlEntity> ctlList = getControlEntityList(control);
				if (ctlList != null && ctlList.size() != 0) {
					for (int i = 0; i < ctlList.size(); i++) {
						IControlEntity ctlEntity = (IControlEntity) ctlList
								.get(i);
						if ("log".equals(ctlEntity.getCtlName())) {// 判断是否有日志控制参数，以及参数值是否为true
							isSYSLogFlag = getSYSLogFlag(ctlEntity);
						}
						// Here every listed entity goes through handleIn, the date special one
						// included, unlike the object path.
						IControlHandler ctlHandler = ControlHandlerFactory
								.getControlHandler(ctlEntity.getCtlName());
						Object requestObj = ctlHandler.handleIn(requestMsg,
								ctlEntity);
						if (requestObj == null) {
							log
									.error("Control[" + ctlEntity.getCtlName()
											+ "]信息处理出错.");
						} else {
							if (requestMsg instanceof RequestMessage) {
								requestMsg = (RequestMessage) requestObj;
							}
						}
					}
				}
			}

			// 判断是否需要系统日志，若需要，则转化相关数据
			if (isSYSLogFlag) {
				sysLogDto.setOperatedate(operateData);
				sysLogDto.setThreadid(String.valueOf(Thread.currentThread()
						.getName()));
				// The raw request text is logged under the same 4000-byte test and 2000-character
				// cut as the failure reason.
				if (requestData.getBytes().length > 4000)
					requestData = requestData.substring(0,
							Math.min(2000, requestData.length()));
				sysLogDto.setContent(requestData);
			}

			// The plain converter is used here, not the Hessian one of the object path.
			requestMsg = parameterConverterProcessor
					.convertInputParameter(requestMsg);// 转化输入参数

			// 口令验证
			if (isChecked) {
				Operation operation = requestMsg.getOperation();
				String moduleId = parameterConverterProcessor
						.getModuleID(operation.getNamespace());// 获取模块id
				String operationName = operation.getName();
				// 检查口令有效性
				iToken.checkToken(token, moduleId, operationName);
			}
			Valid validCtl = null;
			if (control != null) {
				validCtl = control.getValid();
			}
			if (validCtl != null && validCtl.getValidEntry() != null
					&& validCtl.getValidEntry().getProperties() != null) {
				IControlHandler ctlHandler = ControlHandlerFactory
						.getControlHandler(validCtl.getCtlName());
				ctlHandler.handleIn(requestMsg, validCtl);
			}
			// 接口调用处理
			retObject = interfaceManagement.invoke(requestMsg);

			// 判断是否有系统日志，如果有，则转化一些数据
			if (isSYSLogFlag && retObject != null) {
				sysLogDto.setClassname(retObject.getServiceClass());
				sysLogDto.setMethodname(retObject.getMethodName());
			}
			// On success failedReason stays empty, so the finally block records result "0".
			operateResult = parameterConverterProcessor.encapeOutputParameter(
					retObject, requestMsg);
			return operateResult;
		} catch (Throwable e) {
			log.error("接口调用出现异常.", e);
			try {
				InterfaceInvokeContext itfCtx = InterfaceInvokeContext
						.getInstance();
				// The string handler's result is cast to String and becomes the reply text.
				operateResult = (String) errorHandlerString.handle(e, itfCtx
						.getTarget(), itfCtx.getMethod(), itfCtx.getArgs());
			} catch (Exception ep) {
				log.error("构造返回异常信息出错.", ep);
				operateResult = buildUnknowErrorMessage();
			}
			// failedReason holds the error text, cut to its first 2000 characters when it exceeds
			// 4000 bytes. The finally block writes result "1" when failedReason is non-empty and
			// "0" otherwise.
			failedReason = StringUtils.defaultString(operateResult);
			if (failedReason.getBytes().length > 4000)// 截取处理原因
				failedReason = failedReason.substring(0,
						Math.min(2000, failedReason.length()));
			// The error text is returned as the reply, the same way a success would be.
			return operateResult;
		} finally {
			// 判断是否需要系统日志，若需要，则转化相关数据
			if (isSYSLogFlag) {
				if ("".equals(failedReason)) {
					sysLogDto.setResult("0");
				} else {
					sysLogDto.setResult("1");
				}
				sysLogDto.setReason(failedReason);
				long eTimeMillis = Calendar.getInstance().getTimeInMillis();
				sysLogDto.setExecutetime(String.valueOf(eTimeMillis
						- lTimeMillis));
				// 获取日志类型控制参数处理器
				IControlHandler ctlHandler = ControlHandlerFactory
						.getControlHandler("log");
				ctlHandler.handleOut(sysLogDto);
			}
			// Cleared after every string-path call, success or failure, so the date settings held
			// in the thread local do not carry over to the next request on the same thread.
			DateControlThreadLocal.remove();
		}
	}

	/**
	 * 获取有效控制参数列表<br>
	 * 
	 * @param control
	 * @return 有效控制参数集合
	 */
	List<IControlEntity> getControlEntityList(Control control) {
		// Zip, encode and encrypt are added when scope is 1, or when scope is 0 and paras is
		// non-empty; for example, scope 0 with empty paras is left out, as is any other scope. Log
		// needs a non-null parameter list, and date special needs specialProcess equal to 1. Valid
		// is never listed, since both process methods handle it on its own after conversion.
		List<IControlEntity> ctlList = new ArrayList<IControlEntity>();
		if (control.getZip() != null) {
			Zip zipCtl = control.getZip();
			if ((zipCtl.getScope() == 1)
					|| (zipCtl.getScope() == 0 && StringUtils.isNotEmpty(zipCtl
							.getParas()))) {
				ctlList.add(zipCtl);
			}
		}
		if (control.getEncode() != null) {
			Encode encodeCtl = control.getEncode();
			if (encodeCtl.getScope() == 1
					|| (encodeCtl.getScope() == 0 && StringUtils
							.isNotEmpty(encodeCtl.getParas()))) {
				ctlList.add(encodeCtl);
			}
		}
		if (control.getEncrypt() != null) {
			Encrypt encryptCtl = control.getEncrypt();
			if (encryptCtl.getScope() == 1
					|| (encryptCtl.getScope() == 0 && StringUtils
							.isNotEmpty(encryptCtl.getParas()))) {
				ctlList.add(encryptCtl);
			}
		}
		if (control.getLog() != null) {
			Log logCtl = control.getLog();
			if (logCtl.getParameters() != null
					&& logCtl.getParameters().getParameterList() != null) {
				ctlList.add(logCtl);
			}
		}
		if (control.getDateSpecialProcess() != null) {
			DateSpecialProcess dateSpecialCtl = control
					.getDateSpecialProcess();
			if (dateSpecialCtl.getSpecialProcess() == 1) {
				ctlList.add(dateSpecialCtl);
			}
		}
		return ctlList;
	}

	/**
	 * 判断请求消息中是否有系统日志，并且值为true，<br>
	 * 若两条件同时满足，则系统日志标识设置为true。
	 * 
	 * @param ctlEntity
	 *            请求消息中的控制参数信息对象
	 * @return 系统日志标识
	 */
	boolean getSYSLogFlag(IControlEntity ctlEntity) {
		// The cast holds because callers pass only the entity named "log".
		Log logCtl = (Log) ctlEntity;
		List paramList = logCtl.getParameters().getParameterList();
		// 系统日志标识默认设置为false
		if (paramList == null || paramList.size() == 0) {
			return false;
		}
		// The first parameter named systemLog, ignoring case and outer spaces, decides the answer
		// and later ones are never read; for example, systemLog=" TRUE " gives true, and
		// systemLog="yes" gives false.
		for (int i = 0; i < paramList.size(); i++) {
			Parameter param = (Parameter) paramList.get(i);
			String name = param.getName();
			if ("systemLog".equalsIgnoreCase(name.trim())) {
				if ("true".equalsIgnoreCase(param.getValue().trim())
						|| "<![CDATA[true]]>".equalsIgnoreCase(param.getValue()
								.trim())) {
					return true;
				}else {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Fixed XML reply for the string path when the error handler itself fails; its message matches
	 * buildUnknowErrorInfo.
	 */
	String buildUnknowErrorMessage() {
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		buf.append("<Message>");
		buf
				.append("<Operation Name=\"\" namespace=\"http://framework.example/exception\">");
		buf.append("<Exception>");
		buf.append("<Message>接口调用出现未知异常</Message>");
		buf.append("</Exception>");
		buf.append("</Operation>");
		buf.append("</Message>");
		return buf.toString();
	}

	/**
	 * Object-path counterpart of the fallback XML, passed on for wrapping as an ExceptionMessage.
	 */
	ExceptionInfo buildUnknowErrorInfo() {
		ExceptionInfo info = new ExceptionInfo();
		info.setMessage("接口调用出现未知异常");
		return info;
	}

	// ==================setters==========================================
	public void setInterfaceManagement(
			IInterfaceManagement interfaceManagement) {
		// Plain setters let these dependencies be set by hand, outside autowiring.
		this.interfaceManagement = interfaceManagement;
	}

	/**
	 * Replaces the component whose registerSerialClass runs at the start of each call.
	 */
	public void setInterfaceRegisterManagement(
			InterfaceRegisterManagement interfaceRegisterManagement) {
		this.interfaceRegisterManagement = interfaceRegisterManagement;
	}

	/**
	 * The same converter serves parsing, both conversion styles and output wrapping.
	 */
	public void setParameterConverterProcessor(
			ParameterConverterProcessor parameterConverterProcessor) {
		this.parameterConverterProcessor = parameterConverterProcessor;
	}

	/**
	 * The qualifier picks which IErrorHandler bean is used, since two of that type are injected.
	 */
	@Autowired
	public void setErrorHandlerString(@Qualifier("iErrorHandlerString")IErrorHandler errorHandlerString) {
		this.errorHandlerString = errorHandlerString;
	}

	/**
	 * The DTO handler's result is cast to ExceptionDto in the object path.
	 */
	@Autowired
	public void setErrorHandlerDto(@Qualifier("iErrorHandlerDto")IErrorHandler errorHandlerDto) {
		this.errorHandlerDto = errorHandlerDto;
	}
}
