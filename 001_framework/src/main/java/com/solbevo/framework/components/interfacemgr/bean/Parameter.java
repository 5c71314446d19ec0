/*
 * One message parameter with a name, a declared data type and a value kept in two forms.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 报文参数</p>
 */
public class Parameter implements Serializable {
    public String name;
    public String dataType;
    /**
     * value holds text and paramValue an arbitrary Object; the setters are independent, so nothing
     * here keeps the two consistent or checks either against dataType.
     */
    public String value;
    public Object paramValue;

    public Parameter() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Object getParamValue() {
        return paramValue;
    }

    public void setParamValue(Object paramValue) {
        this.paramValue = paramValue;
    }
}
