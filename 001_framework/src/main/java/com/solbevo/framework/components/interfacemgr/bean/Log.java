package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>Title: 日志控制信息</p>
 * 日志控制不针对参数：paras为空，scope为0.
 */
public class Log implements IControlEntity {
    /**
     * Parameters may be set, but getParas and getScope ignore them.
     */
    public Parameters parameters;

    public Log() {
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        this.parameters = parameters;
    }

    public String getParas() {
        return null;
    }

    public int getScope() {
        return 0;
    }

    /**
     * Must equal the log name in ControlHandlerFactory, or no handler is found.
     */
    public String getCtlName() {
        return "log";
    }
}
