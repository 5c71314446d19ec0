/*
 * Builds the text CDMPException reports: a SQLException cause is turned into a multi-line report
 * of its code, state and message, any other cause is appended to the given message, and without a
 * cause the message is returned unchanged.
 */
package com.solbevo.framework.components.cdmp.core;

import java.sql.SQLException;

public class CDMPExceptionUtils{

    public static String buildMessage(String message, Throwable cause) {
    	
        if (cause != null) {
        	// For a SQL cause the caller's message is dropped entirely; only the four lines built
        	// from the SQLException appear.
        	if(cause instanceof SQLException)
        	{
        		StringBuilder sb = new StringBuilder();
				SQLException sqlex = (SQLException) cause;
				int errorCode = sqlex.getErrorCode();
				String stateString = sqlex.getSQLState();
				String errorMsg = sqlex.getMessage();
				sb.append("\n异常类型:SQL执行时异常");
				sb.append("\n错误代码:").append(errorCode);
				sb.append("\n错误状态:").append(stateString);
				sb.append("\n错误信息:").append(errorMsg);
				return sb.toString();
        	}
        	
            // Example: message "load failed" with an IOException cause gives "load failed; CDMP
            // 系统异常: " followed by the cause's toString; a null message omits the first part and
            // its separator.
            StringBuffer buf = new StringBuffer();
            if (message != null) {
                buf.append(message).append("; ");
            }
            buf.append("CDMP 系统异常: ").append(cause);
            return buf.toString();
        } else {
            // With no cause the message is returned as is, which may be null.
            return message;
        }
    }
}
