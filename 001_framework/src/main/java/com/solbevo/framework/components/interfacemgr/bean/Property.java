/*
 * Pairs a property name with a validation rule string; the rule is stored as given and not parsed
 * or checked here.
 */
package com.solbevo.framework.components.interfacemgr.bean;

import java.io.Serializable;

/**
 * <p>Title: 校验属性</p>
 */
public class Property implements Serializable {
    public String name;
    public String rule;

    public Property() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
