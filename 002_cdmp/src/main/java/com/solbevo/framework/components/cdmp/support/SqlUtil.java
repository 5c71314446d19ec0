/*
 * Regex helpers that strip comments and condition clauses from SQL text and build patterns for
 * matching single conditions. A static block derives two patterns from conditionStrings once:
 * parameterPattern matches a keyword (and, where, or), one column token and an operator with its
 * operand, and condictonString matches the keyword, the column and the bare operator.
 * removeSqlCondiction strips comments first, blanks out each parameterPattern match, then turns
 * leftover and keywords into where. Changing conditionStrings after the class loads changes
 * neither pattern.
 */
package com.solbevo.framework.components.cdmp.support;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
 * Sql字符解析组件.
 */
public class SqlUtil {
	public static String[] conditionStrings = { "=", "!=", "<>", "<=", "<", ">=", ">", "LIKE", "BETWEEN", "IS NULL","IS NOT NULL" };
	private static Pattern commentPattern = Pattern.compile("(?ms)('(?:''|[^'])*')|--.*?$|/\\*.*?\\*/");
	private static Pattern parameterPattern ;
	private static String condictonString;
	
	static{
		// 计算去除条件用的正则
		StringBuffer sb = new StringBuffer();
		// Builds one alternative per operator; "<=" and ">=" come before "<" and ">", so
		// alternation prefers the longer operator.
		for (String temp : conditionStrings) {
			sb.append("(");
			if (temp.equalsIgnoreCase("is null"))
				sb.append("is\\s+null");
			else if (temp.equalsIgnoreCase("is not null"))
				sb.append("is\\s+not\\s+null");
			else if (temp.equalsIgnoreCase("BETWEEN"))
				sb.append("BETWEEN\\s*\\S+\\s+and\\s+\\S+");
			else if (temp.equalsIgnoreCase("IN") || temp.equalsIgnoreCase("NOT IN")) {
			} else
				sb.append(temp + "\\s*\\S+");
			sb.append(")|");
		}
		// Removes the final "|" that the loop leaves after the last alternative.
		String reg = sb.toString().substring(0, sb.toString().length() - 1);
		// E.g. in "select * from t where a = 1 and x in (1)" the text "where a = 1" matches and is
		// blanked, but "and x in (1)" does not, because IN is not in the operator list; the column
		// and operand must each be a single non-blank token.
		String parameterReg = "(and|where|or)\\s+\\S+\\s*" + reg;
		parameterPattern = Pattern.compile(parameterReg, Pattern.CASE_INSENSITIVE);
		
		//计算条件匹配正则
		StringBuffer sb2 = new StringBuffer("(and|where|or)(\\s+[\\S+]+\\s*)");
		sb2.append("(");
		for (String temp : conditionStrings) {
			if (temp.equalsIgnoreCase("is null"))
				sb2.append("is\\s+null");
			else if (temp.equalsIgnoreCase("is not null"))
				sb2.append("is\\s+not\\s+null");
			else
				sb2.append(temp);
			sb2.append("|");
		}
		
		// Closes the operator group, so group 1 is the keyword, group 2 the column token and group
		// 3 the operator.
		condictonString = sb2.replace(sb2.length(), sb2.length(), ")").toString();
	}
	
	public static String removeSqlComment(String sql){
		String presult = commentPattern.matcher(sql).replaceAll("$1"); 
		return presult;
	}

	/**
	 * 去除sql语句中的条件
	 * 
	 * @param sql
	 * @return
	 */
	public static String removeSqlCondiction(String sql) {
		sql = removeSqlComment(sql);
		Matcher matcher = parameterPattern.matcher(sql);
		StringBuffer stringBuffer = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(stringBuffer, " ");
		}
		// In the example above only "and x in (1)" is left after the table, and the rewrite below
		// gives it back its where.
		matcher.appendTail(stringBuffer);
		// Every remaining stand-alone "and" outside quoted literals becomes "where".
		return stringBuffer.toString().replaceAll("\\band\\b(?=(?:[^']*'[^']*')*[^']*$)", "where");
	}
	
	/**
	 * 获取当前计算的匹配正则
	 * 
	 * @param valueName
	 * @return
	 */	
	public static String getSingleMatcherPattern(String valueName){
		// valueName goes into the regex as it is, so any regex metacharacters in it take effect;
		// it becomes group 4.
		return condictonString + "(\\s*"+valueName+")";
	}
	
	/**
	 * Prints results of trial regexes on sample strings; nothing else in the class uses them.
	 */
	public static void main(String[] args) {
		String reg = "^(?!.*(and|or|where)).*$";
		System.out.println("不管信不信,反正现在很不合谐".matches(reg));
		System.out.println("不管信不信,反正现在非常合谐".matches(reg));
		System.out.println("合谐在某国是普遍存在的".matches(reg));

		String regex = "(and|where|or)(\\s+[\\S+&&[^(?!.*(and|or|where)).*$]]+\\s*)";
		System.out.println("and and and and ".matches(regex));
	}
}
