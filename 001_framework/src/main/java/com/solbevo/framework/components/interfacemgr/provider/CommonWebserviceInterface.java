/*
 * Provides the string-based service operations. operationData logs the incoming text, passes it
 * with the token to the interfaceRequestProcessor service, then logs and returns its String
 * result. getToken asks the iToken service for a token and falls back to error text when that
 * fails.
 */
package com.solbevo.framework.components.interfacemgr.provider;

import com.solbevo.framework.components.interfacemgr.support.InterfaceInvokeContext;
import com.solbevo.framework.components.interfacemgr.token.IToken;
import com.solbevo.framework.core.exception.handler.IErrorHandler;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.service.ServiceLocator;

public class CommonWebserviceInterface {
	private ILog log = CommonLogFactory.getLog("com.solbevo.framework");
	public String operationData(String token, String requestData) {
		log.info("接收请求消息:\n" + requestData + "." );
		InterfaceRequestProcessor interfaceRequestProcessor = (InterfaceRequestProcessor) ServiceLocator.getInstance().getService("interfaceRequestProcessor");
		String responseData=(String)interfaceRequestProcessor.process(token,requestData);
		log.info("返回消息:\n"+responseData + ".");
		return responseData;
	}

	/**
	 * Looks up the error handler before the try block, so a failure of that lookup is not caught
	 * and propagates to the caller.
	 */
	public String getToken(String userName, String password) {
		IErrorHandler errorHandler = (IErrorHandler) ServiceLocator
				.getInstance().getService("iErrorHandler");
		String errorInfo = "";
		try {
			IToken tokenService = (IToken) ServiceLocator.getInstance()
					.getService("iToken");
			return tokenService.genToken(userName, password);
		} catch (Throwable e) {
			log.error("Token产生异常.", e);
			try {
				// Formats the error using the target, method and arguments held by the current
				// InterfaceInvokeContext.
				InterfaceInvokeContext itfCtx = InterfaceInvokeContext
						.getInstance();
				errorInfo = (String) errorHandler.handle(e, itfCtx.getTarget(),
						itfCtx.getMethod(), itfCtx.getArgs());
			} catch (Exception ep) {
				log.error("构造返回异常信息出错.", ep);
				// If the handler itself fails, a fixed XML message is used so the caller still
				// receives a string.
				errorInfo = buildUnknowErrorMessage();
			}
			return errorInfo;
		}
	}

	/**
	 * Builds a fixed XML exception message with an empty operation Name, matching the
	 * unknown-exception text of the Hessian error reply.
	 */
	private String buildUnknowErrorMessage() {
		StringBuffer buf = new StringBuffer();
		buf.append("<?xml version=\"1.0\" encoding=\"utf-8\" ?>");
		buf.append("<Message>");
		buf.append("<Operation Name=\"\" namespace=\"http://vendor.example/exception\">");
		buf.append("<Exception>");
		buf.append("<Message>接口调用出现未知异常</Message>");
		buf.append("</Exception>");
		buf.append("</Operation>");
		buf.append("</Message>");
		return buf.toString();
	}
}
