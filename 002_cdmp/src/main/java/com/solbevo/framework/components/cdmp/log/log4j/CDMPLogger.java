package com.solbevo.framework.components.cdmp.log.log4j;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 自定义日志等级输出</br>
 * 
 */
public class CDMPLogger
{

    /** log4j实例 */
    private Logger log;

    /**
     * 进行Logger初始化
     * 
     * @param logger
     * @see
     */
    public CDMPLogger(Logger logger)
    {
        // The wrapped logger is used as given; a null here only fails later, on the first base or
        // detail call.
        this.log = logger;
    }

    /**
     * base级别日志输出等级输出
     * 
     * @param logInfo
     * @see
     */
    public void base(Object logInfo)
    {
        // Both base and detail log at INFO, so they are filtered exactly like info messages, not
        // by BASE_LEVEL or DETAIL_LEVEL.
        log.log(Level.INFO, logInfo);
    }

    /**
     * base级别日志输出等级输出
     * 
     * @param logInfo
     * @param t_logInfo
     * @see
     */
    public void base(Object logInfo, Throwable t_logInfo)
    {
        log.log(Level.INFO, logInfo, t_logInfo);
    }

    /**
     * detail级别日志输出等级输出
     * 
     * @param logInfo
     * @see
     */
    public void detail(Object logInfo)
    {
        log.log(Level.INFO, logInfo);
    }

    /**
     * detail级别日志输出等级输出
     * 
     * @param logInfo
     * @param t_logInfo
     * @see
     */
    public void detail(Object logInfo, Throwable t_logInfo)
    {
        log.log(Level.INFO, logInfo, t_logInfo);
    }

}
