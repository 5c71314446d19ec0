/*
 * Serializable holder for an error code and message, filled field by field or copied from an
 * ExceptionDto; the fields are public as well as reachable through accessors.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

import com.solbevo.framework.core.exception.dto.ExceptionDto;

/**
 * <p>Title: 异常信息</p>
 */
public class ExceptionInfo implements Serializable {
    public String message;
    public String code;

    public ExceptionInfo() {
    }

    /**
     * Copies only code and message; a null dto throws NullPointerException.
     */
    public ExceptionInfo(ExceptionDto dto) {
        this.code = dto.getCode();
        this.message = dto.getMessage();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
