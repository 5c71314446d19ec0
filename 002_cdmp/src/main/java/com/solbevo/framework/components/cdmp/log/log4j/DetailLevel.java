package com.solbevo.framework.components.cdmp.log.log4j;

import org.apache.log4j.Level;

/**
 * 详细日志等级的设置</br>
 * 实现自定义的日志输出等级的自定义</br>
 * 
 */
public class DetailLevel extends Level
{

    /**
     * 包固有的串行版本
     */
    static final long serialVersionUID = 1;

    /**
     * 详细等级初始化
     * 
     * @param level
     * @param levelStr
     * @param syslogEqui
     * @see
     */
    DetailLevel(int level, String levelStr, int syslogEqui)
    {
        // The package-private constructor means new detail levels can only be created inside this
        // package, as CDMPLogLevel does.
        super(level, levelStr, syslogEqui);
    }

}
