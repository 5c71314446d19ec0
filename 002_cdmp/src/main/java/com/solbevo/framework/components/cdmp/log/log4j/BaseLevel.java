package com.solbevo.framework.components.cdmp.log.log4j;

import org.apache.log4j.Level;

/**
 * 日志基类</br>
 * 实现自定义的日志输出等级的基类
 */
public class BaseLevel extends Level
{

    /**
     * 版本号
     */
    static final long serialVersionUID = 1;

    /**
     * 基础日志等级初始化
     * 
     * @param level
     * @param levelStr
     * @param syslogEqui
     * @see
     */
    BaseLevel(int level, String levelStr, int syslogEqui)
    {
        // The numeric level decides ordering against the standard log4j levels; the string is what
        // layouts print and what configuration files must use to name this level.
        super(level, levelStr, syslogEqui);
    }

}
