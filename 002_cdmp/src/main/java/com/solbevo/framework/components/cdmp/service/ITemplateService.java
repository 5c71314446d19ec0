/*
 * Declares query, save-or-update and delete operations on Template2Front beans, with both
 * single-template and list forms.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;

import java.util.List;

/**
 * 资源数据模板接口
 *
 */
public interface ITemplateService {

    public List<Template2Front> queryAllTemplate();

    public List<Template2Front> queryTemplate(List<String> templateIds);

    public Template2Front queryTemplate(String templateId);

    /**
     * The list overload returns a boolean, while the single-template overload that follows returns
     * a String.
     */
    public boolean saveOrUpdateTemplate(final List<Template2Front> templateList);

    public String saveOrUpdateTemplate(Template2Front template);

    public boolean deleteTemplate(List<Template2Front> template);

    public boolean deleteTemplate(Template2Front template);
}
