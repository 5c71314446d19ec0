/*
 * One validation item: an entry name and the Properties set attached to it, both public fields
 * with plain accessors.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 参数校验项</p>
 */
public class ValidEntry implements Serializable {
    public String entryName;
    /**
     * Stays null until set; no default list is created.
     */
    public Properties properties;

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
