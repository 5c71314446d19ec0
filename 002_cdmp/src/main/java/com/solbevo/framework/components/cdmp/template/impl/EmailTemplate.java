/*
 * Template holding one body value given at construction, with its type and content builder.
 * Declare, head and tail always return null, so DefaultContentBuilder outputs only the body's
 * string form after escape removal and variable substitution.
 */
package com.solbevo.framework.components.cdmp.template.impl;

import com.solbevo.framework.components.cdmp.template.AbstractTemplate;
import com.solbevo.framework.components.cdmp.template.IContentBuilder;
import com.solbevo.framework.components.cdmp.template.TemplateType;

/**
 * email模板
 */
public class EmailTemplate extends AbstractTemplate {
    private TemplateType templateType;
    private Object content;

    public EmailTemplate(TemplateType templateType, Object content, IContentBuilder builder) {
        this.templateType = templateType;
        this.content = content;
        // builder is a field inherited from AbstractTemplate.
        this.builder = builder;
    }

    @Override
    public Object getDeclare() {
        return null;
    }

    @Override
    public Object getHead() {
        return null;
    }

    @Override
    public Object getBody() {
        return content;
    }

    @Override
    public Object getTail() {
        return null;
    }

    @Override
    public TemplateType getTemplateType() {
        return templateType;
    }

}
