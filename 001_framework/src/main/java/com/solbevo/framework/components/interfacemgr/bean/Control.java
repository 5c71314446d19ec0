/*
 * Bundles the per-message control settings shared by request, return and exception messages:
 * compression, encoding, encryption, logging, validation and date handling. Each part is an
 * optional public field with a plain getter and setter, so any part not set stays null.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>
 * Title: 控制信息
 * </p>
 */
public class Control implements Serializable {
    /**
     * Zip, Encode, Encrypt, Valid and DateSpecialProcess each return a control name that
     * ControlHandlerFactory accepts.
     */
    public Zip zip;
    public Encode encode;
    public Encrypt encrypt;
    public Log log;
    public Valid valid;
    public DateSpecialProcess dateSpecialProcess;

    public Control() {
    }

    public Encode getEncode() {
        return encode;
    }

    public void setEncode(Encode encode) {
        this.encode = encode;
    }

    public Encrypt getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(Encrypt encrypt) {
        this.encrypt = encrypt;
    }

    public Zip getZip() {
        return zip;
    }

    public void setZip(Zip zip) {
        this.zip = zip;
    }

    public Log getLog() {
        return log;
    }

    public void setLog(Log log) {
        this.log = log;
    }

    public Valid getValid() {
        return valid;
    }

    public void setValid(Valid valid) {
        this.valid = valid;
    }

    public DateSpecialProcess getDateSpecialProcess() {
        return dateSpecialProcess;
    }

    public void setDateSpecialProcess(DateSpecialProcess dateSpecialProcess) {
        this.dateSpecialProcess = dateSpecialProcess;
    }
}
