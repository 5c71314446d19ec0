/*
 * Publishes template lookup, save and delete operations. Each method passes its arguments
 * unchanged to ITemplateDao and returns its result, with no checks, caching or conversion added
 * here.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.dao.ITemplateDao;
import com.solbevo.framework.components.cdmp.service.ITemplateService;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("iTemplateService")
@PublishService
public class TemplateServiceImpl implements ITemplateService {

    @Autowired
    private ITemplateDao iTemplateDao;

    @Override
    @MethodProtoType
    public List<Template2Front> queryAllTemplate() {

        return iTemplateDao.queryAllTemplate();
    }

    @Override
    @MethodProtoType
    public List<Template2Front> queryTemplate(List<String> ids) {
        return iTemplateDao.queryTemplate(ids);
    }

    @Override
    @MethodProtoType
    public Template2Front queryTemplate(String id) {
        return iTemplateDao.queryTemplate(id);
    }

    @Override
    @MethodProtoType
    public boolean saveOrUpdateTemplate(List<Template2Front>  template2Fonts) {
        return iTemplateDao.saveOrUpdateTemplate(template2Fonts);
    }

    @Override
    @MethodProtoType
    public String saveOrUpdateTemplate(Template2Front template2Font) {
        // The single-template form returns the String that the DAO gives back, not a boolean.
        return iTemplateDao.saveOrUpdateTemplate(template2Font);
    }

    @Override
    @MethodProtoType
    public boolean deleteTemplate(List<Template2Front>  template2Fonts) {
        // Deletes the whole list in one DAO call; the boolean is whatever the DAO reports.
        return iTemplateDao.deleteTemplate(template2Fonts);
    }

    @Override
    @MethodProtoType
    public boolean deleteTemplate(Template2Front template2Font) {
        return iTemplateDao.deleteTemplate(template2Font);
    }
}
