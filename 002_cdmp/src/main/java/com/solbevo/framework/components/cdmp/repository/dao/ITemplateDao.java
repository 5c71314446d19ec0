/*
 * Template storage contract built on the generic DAO for DiTemplate keyed by String. Callers work
 * with Template2Front objects, whose value is stored as a serialized blob. Bulk save and delete
 * report success as a boolean, while a single save returns the template id, which is empty on
 * failure.
 */
package com.solbevo.framework.components.cdmp.repository.dao;

import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.entity.DiTemplate;
import com.solbevo.framework.core.dao.IBaseGenericDao;

import java.util.List;

public interface ITemplateDao  extends IBaseGenericDao<DiTemplate, String>{

    /**
     *查询所有模板
     *return List<Template2Front>
     */
    List<Template2Front> queryAllTemplate();
    /**
     *根据id查询一组模板
     *
     *return List<Template2Front>
     */
    List<Template2Front> queryTemplate(List<String> ids);
    /**
     * 根据id查询模板
     * return Template2Front
     */
    Template2Front queryTemplate(String id);
    /**
     *保存或更新多个模板
     *
     *
     */
    boolean saveOrUpdateTemplate(List<Template2Front> template2Fonts);

    /**
     *保存或更新单个模板
     *
     *
     */
    String saveOrUpdateTemplate(Template2Front template2Font);

    /**
     *删除多个模板
     *
     *
     */
    boolean deleteTemplate(List<Template2Front> template2Fonts);

    /**
     *删除单个模板
     *
     *
     */
    boolean deleteTemplate(Template2Front template2Font);

}
