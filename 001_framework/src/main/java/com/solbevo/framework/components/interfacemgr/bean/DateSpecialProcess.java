/*
 * Control entry for special handling of date fields, named dateSpecialProcess, the name
 * ControlHandlerFactory maps to DateSpecialProcessControlHandler.
 */
package com.solbevo.framework.components.interfacemgr.bean;

/**
 * <p>Title: 日期字段的特殊处理控制</p>
 */
public class DateSpecialProcess implements IControlEntity {
    public int specialProcess;

    public DateSpecialProcess() {
    }

    public String getCtlName() {
        return "dateSpecialProcess";
    }

    /**
     * With null paras and scope 0, the shared handleIn in AbstractControlHandler would change no
     * parameter for this entry.
     */
    public String getParas() {
        return null;
    }

    public int getScope() {
        return 0;
    }

    public int getSpecialProcess() {
        return specialProcess;
    }

    public void setSpecialProcess(int specialProcess) {
        this.specialProcess = specialProcess;
    }

}
