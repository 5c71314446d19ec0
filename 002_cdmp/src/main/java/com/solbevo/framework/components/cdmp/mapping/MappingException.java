package com.solbevo.framework.components.cdmp.mapping;

import com.solbevo.framework.components.cdmp.core.CDMPException;

/**
 * 映射异常：</br> 在映射上下文传输数据时抛出的异常。</br>
 * 
 */
public class MappingException extends CDMPException
{

    /**
     * Fixed serial version for serialized exceptions.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 根据错误信息实例化映射异常
     * 
     * @param errorMsg
     */
    public MappingException(String errorMsg)
    {
        // All constructors delegate unchanged to CDMPException.
        super(errorMsg);
    }

    /**
     * 实例化字段拼接异常
     * 
     * @param e
     * @see
     */
    public MappingException(Throwable e)
    {
        super(e);
    }

    /**
     * 字段拼接异常实例化
     * 
     * @param errorMsg
     * @param e
     * @see
     */
    public MappingException(String errorMsg, Throwable e)
    {
        super(errorMsg, e);
    }
}
