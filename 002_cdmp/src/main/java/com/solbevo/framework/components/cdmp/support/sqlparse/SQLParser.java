/*
 * Classifies a SQL string by its leading keyword and checks its syntax with the Druid parser.
 * getSqlType strips comments when a block comment appears and skips opening parentheses for the
 * select test. It then tries keywords in a fixed order and returns the first match as a SqlType,
 * or DEFAULT when none matches. format maps a numeric database code to a Druid dialect name,
 * parses the whole text and returns FORMAMARK or the parser's error message. Both methods are
 * static and share no state.
 */
package com.solbevo.framework.components.cdmp.support.sqlparse;

import com.alibaba.druid.sql.parser.ParserException;
import com.alibaba.druid.sql.parser.SQLParserUtils;
import com.alibaba.druid.sql.parser.SQLStatementParser;

import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * SQL语句类型解析类，并通过druid进行语法合法性检测
 */
public class SQLParser {
    /**
     * Holds only static methods, so it is never instantiated.
     */
    private SQLParser(){
    	
    }
    /**
     * format returns this marker when parsing succeeds, so callers compare the result with it to
     * tell success from an error message.
     */
    public static final String FORMAMARK = "OK";
    /**
     * The pattern is anchored and case-insensitive, and DOTALL lets ".*" cross line breaks. For
     * example, "SELECT *\nFROM t FOR UPDATE" matches, but "(select ... for update" does not,
     * because the pattern needs "select" at position 0.
     */
    final static Pattern SELECT_FOR_UPDATE_PATTERN = Pattern.compile(
            "^select\\s+.*\\s+for\\s+update.*$", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * 获取SQL命令类型
     * 
     * @param sql 待判断的SQL命令字符串
     * @return SQL命令类型
     */
    public static SqlType getSqlType(String sql) throws SQLException  {
    	SqlType sqlType = null;
    	int beginPos = 0;
    	String noCommentsSql = sql;
    	if(sql.contains("/*")){
    		noCommentsSql = CdmpStrings.stripComments(sql, "'\"", "'\"", true, false, true, true).trim();
    	}
    	int sqlLen = noCommentsSql.length();
        // For "((select 1))", beginPos ends at 2. Only the select test below uses this offset; the
        // other keywords are tested from the start.
        while (beginPos < sqlLen && noCommentsSql.charAt(beginPos) == '(') {
            beginPos++;
        }

        // The first keyword that matches in this order decides the type.
        if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, "select", beginPos)) {
        	// The cheap "for" check comes before the full regex. The pattern needs whitespace
        	// around "for" and "update" and matches the whole string.
        	if (noCommentsSql.toLowerCase().contains("for")
                    && SELECT_FOR_UPDATE_PATTERN.matcher(noCommentsSql)
                            .matches()) {
        		sqlType = SqlType.SELECT_FOR_UPDATE;
            } else {
            	sqlType = SqlType.SELECT;
            }
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.SHOW.name())) {
        	sqlType = SqlType.SHOW;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.INSERT.name())) {
        	sqlType = SqlType.INSERT;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.UPDATE.name())) {
            sqlType = SqlType.UPDATE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.DELETE.name())) {
            sqlType = SqlType.DELETE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql,
                SqlType.REPLACE.name())) {
            sqlType = SqlType.REPLACE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql,
                SqlType.TRUNCATE.name())) {
            sqlType = SqlType.TRUNCATE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql,
                SqlType.CREATE.name())) {
            sqlType = SqlType.CREATE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.DROP.name())) {
            sqlType = SqlType.DROP;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.LOAD.name())) {
            sqlType = SqlType.LOAD;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.MERGE.name())) {
            sqlType = SqlType.MERGE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.ALTER.name())) {
            sqlType = SqlType.ALTER;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.EXPLAIN.name())) {
            sqlType = SqlType.EXPLAIN;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.DESC.name())) {
            sqlType = SqlType.DESC;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.SET.name())) {
            sqlType = SqlType.SET;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.RENAME.name())) {
            sqlType = SqlType.RENAME;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.GRANT.name())) {
            sqlType = SqlType.GRANT;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.REVOKE.name())) {
            sqlType = SqlType.REVOKE;
        } else if (CdmpStrings.startsWithIgnoreCaseAndWs(noCommentsSql, SqlType.CALL.name())) {
            sqlType = SqlType.CALL;
        } else {
        	// Reached when no listed keyword starts the text.
        	sqlType = SqlType.DEFAULT;
        }

        return sqlType;
    }

   /**
    * 校验SQL语法，合法时返回OK，否则返回解析错误信息
    * @param sql 待校验的SQL命令
    * @param dbType 数据库类型编号
    * @return OK或错误信息
    */
    public static String format(String sql,int dbType){
    	// Stays "OK" unless the Druid parser throws a ParserException.
    	String formatMsn = FORMAMARK;
    	String dbName = "oracle";
    	// Codes 1 to 7 and 9 select a dialect, and 4 and 9 both give sybase. Any other code, such
    	// as 0, 8 or a negative number, falls back to oracle.
    	switch (dbType) {
		case 1:
			dbName = "sqlserver";
			break;
		case 2:
			dbName = "oracle";
			break;
		case 3:
			dbName = "mysql";
			break;
		case 4:
			dbName = "sybase";
			break;
		case 5:
			dbName = "h2";
			break;
		case 6:
			dbName = "postgresql";
			break;
		case 7:
			dbName = "db2";
			break;
		case 9:
			dbName = "sybase";
			break;
		default:
			dbName = "oracle";
			break;
		}
    	try {
			// parseStatementList parses every statement in the text, so an error in a later
			// statement also fails the check.
			SQLStatementParser parser = SQLParserUtils.createSQLStatementParser(sql, dbName);
			parser.parseStatementList();
		} catch (ParserException e) {
			formatMsn = e.getLocalizedMessage();
		}
		return formatMsn;
    }
}
