package com.solbevo.framework.components.cdmp.log.log4j;

import org.apache.log4j.Level;

/**
 * 输出日志等级</br>
 * 
 */
public class CDMPLogLevel
{

    /**
     * 业务日志BASE_LEVEL
     */
    public static final Level BASE_LEVEL = new BaseLevel(40050, "BASE", 128);

    /**
     * DETAIL_LEVEL 自定义详细日志等级
     */
    public static final Level DETAIL_LEVEL = new DetailLevel(20050, "DETAIL", 128);

}
