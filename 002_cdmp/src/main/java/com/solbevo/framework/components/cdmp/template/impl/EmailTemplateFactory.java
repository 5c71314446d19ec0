/*
 * Stateless factory: each creatTemplate call returns a new EmailTemplate, passing type, body and
 * builder through unchecked, with the body becoming the template's only non-null part.
 */
package com.solbevo.framework.components.cdmp.template.impl;

import com.solbevo.framework.components.cdmp.template.IContentBuilder;
import com.solbevo.framework.components.cdmp.template.ITemplate;
import com.solbevo.framework.components.cdmp.template.ITemplateFactory;
import com.solbevo.framework.components.cdmp.template.TemplateType;

public class EmailTemplateFactory implements ITemplateFactory {
    public EmailTemplateFactory() {

    }

    @Override
    public ITemplate creatTemplate(TemplateType templateType, Object body, IContentBuilder builder) {
        return new EmailTemplate(templateType, body, builder);
    }

}
