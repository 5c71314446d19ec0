/*
 * Holds the properties attached to a validation entry as a raw, untyped list, set and read through
 * a plain getter and setter.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * Title: 校验实体上包含的属性集合
 * </p>
 */
public class Properties implements Serializable {
    public ArrayList propertyList;

    public Properties() {
    }

    public ArrayList getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(ArrayList propertyList) {
        this.propertyList = propertyList;
    }
}
