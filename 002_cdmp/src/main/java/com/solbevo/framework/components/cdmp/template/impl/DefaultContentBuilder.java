/*
 * Builds notification content by joining the declare, head, body and tail parts of the template in
 * the inherited iCommonTemplate field, in that order, and skipping any part that is null. It then
 * strips "amp;" and substitutes predefined variables from the given map through
 * PredefineVariableUtil.
 */
package com.solbevo.framework.components.cdmp.template.impl;

import com.solbevo.framework.components.cdmp.template.AbstractContentBuilder;
import com.solbevo.framework.components.cdmp.template.util.PredefineVariableUtil;

import java.util.Map;

/**
 * 通知内容构造
 */
public class DefaultContentBuilder extends AbstractContentBuilder<Object> {

    @Override
    protected Object integrate(Map hashtable) {
        // Each format method is called twice, once for the null test and once to append, so it
        // must return the same value both times. For example, a lone body "A &amp; B" yields "A &
        // B".
        StringBuffer sb = new StringBuffer();
        if (formatDeclare() != null)
            sb.append(formatDeclare());
        if (formatHead() != null)
            sb.append(formatHead());
        if (formatBody() != null)
            sb.append(formatBody());
        if (formatTail() != null)
            sb.append(formatTail());
        // Escapes are removed before substitution, so values taken from the map keep any "amp;"
        // they contain.
        return PredefineVariableUtil.exactPredefineVariable(erasureEscapeChars(sb.toString()), hashtable);
    }

    /**
     * 去除内容中残留的 amp; 转义字符
     */
    private String erasureEscapeChars(String content) {
        // Removes every "amp;" occurrence, not only after an ampersand, so "&amp;" becomes "&" but
        // a literal "camp;" also loses its suffix.
        return content.replace("amp;", "");
    }

    @Override
    protected Object formatDeclare() {
        return iCommonTemplate.getDeclare();
    }

    @Override
    protected Object formatHead() {
        return iCommonTemplate.getHead();
    }

    @Override
    protected Object formatBody() {
        return iCommonTemplate.getBody();
    }

    @Override
    protected Object formatTail() {
        return iCommonTemplate.getTail();
    }

}
