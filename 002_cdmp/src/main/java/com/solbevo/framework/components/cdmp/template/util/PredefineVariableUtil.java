/*
 * Finds and replaces predefined-variable codes in text. A regex built once at class load, as an
 * alternation of six PredefineVariable codes, finds which codes occur. exactPredefineVariable then
 * replaces every occurrence of each found code with the value that the enum computes from the
 * caller's map. The compiled Pattern is only read after that.
 */
package com.solbevo.framework.components.cdmp.template.util;

import com.solbevo.framework.components.cdmp.template.PredefineVariable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 预定义变量处理
 */
public class PredefineVariableUtil {

    private static Pattern pattern;

    static {
        StringBuffer stringBuffer = new StringBuffer();
        // Each code gets its own group, and the groups are joined by "|", so one find matches
        // whichever code appears next.
        stringBuffer.append("(").append(PredefineVariable.PROCESS_NAME.getCode()).append(")").append("|")

        .append("(").append(PredefineVariable.PROCESS_RUN_TIME.getCode()).append(")").append("|")

        .append("(").append(PredefineVariable.PROCESS_START_TIME.getCode()).append(")").append("|")

        .append("(").append(PredefineVariable.PROCESS_END_TIME.getCode()).append(")").append("|")

        .append("(").append(PredefineVariable.PROCESS_OUTPUT_INFO.getCode()).append(")").append("|")

        .append("(").append(PredefineVariable.PROCESS_INPUT_INFO.getCode()).append(")");

        // 处理大括号
        pattern = Pattern.compile(processBrace(stringBuffer.toString()));
    }

    /**
     * 处理预定义变量的大括号
     */
    private static String processBrace(String code) {
        // A raw brace would start a regex quantifier. Only braces are escaped, so a code must hold
        // no other regex metacharacters to be matched literally.
        code = code.replace("{", "\\{");
        code = code.replace("}", "\\}");
        return code;
    }

    /**
     * 找出给定文本中出现的预定义变量
     */
    private static Set<String> parseParameters(String parameters) {
        // Null or blank text gives null rather than an empty set, and the caller treats both as
        // nothing to replace.
        if (parameters == null || parameters.trim().equals("")) {
            return null;
        }
        Set<String> pSets = new HashSet<String>();
        Matcher matcher = pattern.matcher(parameters);
        // group() returns the whole match, so the set holds each distinct code once, whichever
        // alternative matched it.
        while (matcher.find()) {
            String matched = matcher.group();
            pSets.add(matched);
        }
        return pSets;
    }

    /**
     * 替换给定文本中的预定义变量
     */
    public static String exactPredefineVariable(String text, Map hashtable) {
        Set<String> pSets = parseParameters(text);
        if (pSets != null && pSets.size() > 0) {// 存在参数
            // Each found code is replaced once per call, and String.replace covers all of its
            // occurrences.
            for (PredefineVariable predefineVariable : PredefineVariable.values()) {// 循环预定义变量定义
                for (String tmpStr : pSets) {// 循环解释出来的参数
                    if (predefineVariable.getCode().equals(tmpStr)) {// 判断是否是预定义变量，匹配
                        text = replacePredefineVariable(predefineVariable, text, hashtable);
                    }
                }
            }
        }
        return text;
    }

    /**
     * 替换预定义变量
     */
    private static String replacePredefineVariable(PredefineVariable predefineVariable, String text, Map hashtable) {
        // String.replace throws NullPointerException if getValue returns null.
        return text.replace(predefineVariable.getCode(), predefineVariable.getValue(hashtable));
    }
}
