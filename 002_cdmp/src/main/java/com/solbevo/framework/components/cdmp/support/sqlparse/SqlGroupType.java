package com.solbevo.framework.components.cdmp.support.sqlparse;

/**
 * 描述: SQL体结构分组
 */
public enum SqlGroupType {
    /**
     * 数据定义语言DDL
     */
    DDL,
    /**
     * 数据操作语句DML
     */
    DML,
    /**
     * 数据控制语句DCL
     */
    DCL,
    /**
     * 事务控制语句TCL
     */
    TCL;
}
