/*
 * Result carried by a response, held as text, as a type string and as an Object.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 响应报文的返回值</p>
 */
public class ReturnValue implements Serializable {
    /**
     * The three fields are set independently; nothing here derives one from another or checks
     * value against type.
     */
    public String value;
    public String type;
    public Object objectValue;

    public ReturnValue() {
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(Object objectValue) {
        this.objectValue = objectValue;
    }
}
