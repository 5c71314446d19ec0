/*
 * Text helpers for SQL. stripComments scans the text once, copying quoted runs verbatim and
 * dropping the selected kinds of comment. startsWithIgnoreCaseAndWs tests for a keyword after
 * leading whitespace.
 */
package com.solbevo.framework.components.cdmp.support.sqlparse;

/**
 * SQL文本处理：去除注释、忽略大小写与前导空白的前缀判断
 */
public class CdmpStrings {

	/**
	 * 去除SQL中的注释，引号内的文本原样保留
	 * 
	 * @param src SQL文本
	 * @param openQuotes 开引号字符，如 '"
	 * @param closeQuotes 与开引号一一对应的闭引号字符
	 * @param slashStarComments 去除 /* ... *&#47; 注释
	 * @param slashSlashComments 去除 // 至行尾的注释
	 * @param hashComments 去除 # 至行尾的注释
	 * @param dashDashComments 去除 -- 至行尾的注释
	 * @return 去掉注释后的文本（行注释后的换行保留）
	 */
	public static String stripComments(String src, String openQuotes, String closeQuotes, boolean slashStarComments,
			boolean slashSlashComments, boolean hashComments, boolean dashDashComments) {
		StringBuilder out = new StringBuilder(src.length());
		int length = src.length();
		int i = 0;
		while (i < length) {
			char c = src.charAt(i);
			int quoteIndex = openQuotes.indexOf(c);
			if (quoteIndex != -1) {
				// 引号内的文本原样复制到对应的闭引号为止
				char close = closeQuotes.charAt(quoteIndex);
				int end = src.indexOf(close, i + 1);
				// An unclosed quote copies the rest of the text. Otherwise end points just past
				// the closing quote, so 'a--b' is kept whole.
				end = end == -1 ? length : end + 1;
				out.append(src, i, end);
				i = end;
			} else if (slashStarComments && src.startsWith("/*", i)) {
				int end = src.indexOf("*/", i + 2);
				i = end == -1 ? length : end + 2;
			} else if ((slashSlashComments && src.startsWith("//", i)) || (hashComments && c == '#')
					|| (dashDashComments && src.startsWith("--", i))) {
				// The scan stops before \n or \r, so the next pass copies the line break and
				// adjacent lines stay apart.
				while (i < length && src.charAt(i) != '\n' && src.charAt(i) != '\r') {
					i++;
				}
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}

	/**
	 * 跳过前导空白后，是否以searchFor开头（忽略大小写）
	 */
	public static boolean startsWithIgnoreCaseAndWs(String searchIn, String searchFor) {
		return startsWithIgnoreCaseAndWs(searchIn, searchFor, 0);
	}

	/**
	 * 从beginPos起跳过空白后，是否以searchFor开头（忽略大小写）
	 */
	public static boolean startsWithIgnoreCaseAndWs(String searchIn, String searchFor, int beginPos) {
		int pos = beginPos;
		while (pos < searchIn.length() && Character.isWhitespace(searchIn.charAt(pos))) {
			pos++;
		}
		// regionMatches returns false when fewer characters remain than searchFor has, for example
		// "  sel" against "select".
		return searchIn.regionMatches(true, pos, searchFor, 0, searchFor.length());
	}
}
