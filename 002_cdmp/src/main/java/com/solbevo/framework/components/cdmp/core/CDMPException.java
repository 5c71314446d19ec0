/*
 * Checked exception for the process framework whose getMessage hands its own text and its cause to
 * CDMPExceptionUtils.buildMessage, so a SQL cause yields a formatted SQL report and other causes
 * are appended to the text.
 */
package com.solbevo.framework.components.cdmp.core;

public class CDMPException extends Exception
    {
	private static final long serialVersionUID = 1L;

    	
    	public CDMPException()
    	{
    		super();
    	}

        public CDMPException(String errorMsg)
        {
            super(errorMsg);
        }

    	public CDMPException(Throwable e)
        {
    		super(e);
        }

    	public CDMPException(String errorMsg, Throwable e)
        {
    		super(errorMsg, e);
        }
    	
    	public String getMessage()
        {
    	    return CDMPExceptionUtils.buildMessage(super.getMessage(), getCause());
       }

    }
