/*
 * Lists the statement kinds SQLParser.getSqlType can return, and getSqlGroupType sorts each of
 * them into DDL, DML, DCL or TCL.
 */
package com.solbevo.framework.components.cdmp.support.sqlparse;

/**
 * 描述: SQL语句的类型
 */
public enum SqlType {
    /**
     * Apart from SELECT_FOR_UPDATE and DEFAULT, the name of each constant is the keyword SQLParser
     * looks for.
     */
    RENAME,
    SELECT,
    INSERT,
    UPDATE,
    DELETE,
    SELECT_FOR_UPDATE,
    REPLACE,
    TRUNCATE,
    CREATE,
    DROP,
    LOAD,
    MERGE,
    SHOW,
    ALTER,
    EXPLAIN,
    DEFAULT,
    DESC,
    SET,
    GRANT,
    REVOKE,
    CALL;
    
    /**
     * 获取SQL执行类型的分组归类
     */
    public static SqlGroupType getSqlGroupType(SqlType sqlType){
    	// Every constant has its own case. Five give DDL (RENAME, TRUNCATE, CREATE, DROP, ALTER),
    	// three give DCL (DESC, GRANT, REVOKE), SET alone gives TCL, and the other twelve, DEFAULT
    	// among them, give DML.
    	SqlGroupType groupType = SqlGroupType.DML;
    	// A null argument throws NullPointerException here, because switching on an enum calls
    	// ordinal().
    	switch(sqlType){
	    	case SELECT:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case CALL:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case INSERT:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case UPDATE:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case DELETE:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case SELECT_FOR_UPDATE:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case REPLACE:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case SHOW:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case LOAD:
	    		groupType = SqlGroupType.DML;
	    		break;
	    	case MERGE:
		    	groupType = SqlGroupType.DML;
		    	break;
	    	case EXPLAIN:
			    groupType = SqlGroupType.DML;
			    break;
	    	case DEFAULT:
			    groupType = SqlGroupType.DML;
			    break;
	    	case RENAME:
			    groupType = SqlGroupType.DDL;
			    break;
	    	case TRUNCATE:
			    groupType = SqlGroupType.DDL;
			    break;
	    	case CREATE:
			    groupType = SqlGroupType.DDL;
			    break;
	    	case DROP:
			    groupType = SqlGroupType.DDL;
			    break;
	    	case ALTER:
			    groupType = SqlGroupType.DDL;
			    break;
	    	case DESC:
			    groupType = SqlGroupType.DCL;
			    break;
	    	case GRANT:
			    groupType = SqlGroupType.DCL;
			    break;
	    	case REVOKE:
			    groupType = SqlGroupType.DCL;
			    break;
	    	case SET:
			    groupType = SqlGroupType.TCL;
			    break;
	    	default:
	    		break;
    	}
    	return groupType;
    }
}
