package com.solbevo.framework.components.cdmp.process;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 
 * @类名称: ProcessException
 * @类描述: 过程异常
 * 
 */
public class ProcessException extends CDMPException {

	private static final long serialVersionUID = 1L;

	/**
	 * 过程异常构造方法
	 * 
	 * @param errorMsg
	 */
	public ProcessException(String errorMsg) {
		// All constructors delegate to CDMPException, so callers catching CDMPException also
		// receive process failures.
		super(errorMsg);
	}

	/**
	 * 过程异常构造方法
	 * 
	 * @param e
	 */
	public ProcessException(Throwable e) {
		super(e);
	}

	/**
	 * 过程异常构造方法
	 * 
	 * @param errorMsg
	 * @param e
	 */
	public ProcessException(String errorMsg, Throwable e) {
		super(errorMsg, e);
	}
}
