/*
 * Converts between stored DiTemplate rows and Template2Front objects for the Spring bean
 * "iTemplateDao". On the way in, each template's value is written into the entity's byte array
 * with Java object serialization; on the way out, it is read back the same way. Id and name are
 * copied directly. Queries map entities through getObjTemplate, writes and deletes build them
 * through getBlobTemplate, and exceptions become false or an empty id instead of propagating.
 */
package com.solbevo.framework.components.cdmp.repository.dao.impl;

import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.dao.ITemplateDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiTemplate;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Component;

@Component("iTemplateDao")
public class TemplateDaoImpl extends BaseGenericDaoImpl<DiTemplate, String> implements ITemplateDao  {

    @Override
    public List<Template2Front> queryAllTemplate() {
        List<DiTemplate> diTemplates = getAll();
        List<Template2Front> template2Fronts = new ArrayList<>();
        for (DiTemplate diTemplate : diTemplates) {
            template2Fronts.add(getObjTemplate(diTemplate));
        }
        return template2Fronts;
    }

    /**
     * Deserializes the stored bytes with ObjectInputStream. On IOException or
     * ClassNotFoundException the stack trace is printed and value stays null, but the template is
     * still returned with its id and name.
     */
    private Template2Front getObjTemplate(DiTemplate diTemplate) {
        Template2Front sv = new Template2Front();
        byte[] bytes = diTemplate.getValue();
        Object value = null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            value = in.readObject();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        sv.setTemplateId(diTemplate.getTemplateId());
        sv.setName(diTemplate.getName());
        sv.setValue(value);
        return sv;
    }

    @Override
    public List<Template2Front> queryTemplate(List<String> ids) {
        StringBuilder hql = new StringBuilder("from JHOP_DI_TEMPLATE where templateId in (:ids)");
        Query query = this.createQuery(hql.toString());
        // Binds the whole id list into the in clause; the result order need not match the order of
        // ids.
        query.setParameterList("ids", ids);
        List<DiTemplate> diTemplates = (List<DiTemplate>) query.list();
        List<Template2Front> template2Fronts = new ArrayList<>();
        for (DiTemplate diTemplate : diTemplates) {
            template2Fronts.add(getObjTemplate(diTemplate));
        }
        return template2Fronts;
    }

    @Override
    public Template2Front queryTemplate(String id) {
        // Loads by primary key through the base get and converts the entity with getObjTemplate.
        return getObjTemplate(get(id));
    }

    @Override
    public boolean saveOrUpdateTemplate(List<Template2Front> template2Fonts) {
        List<DiTemplate> diTemplates = new ArrayList<>();
        for (Template2Front template2Front : template2Fonts) {
            DiTemplate diTemplate = getBlobTemplate(template2Front);
            // A null value means serialization failed. The method stops at the first such template
            // and returns false before any of the list is saved.
            if (diTemplate.getValue() == null) {
                return false;
            }
            diTemplates.add(diTemplate);
        }
        try {
            // The whole list goes to the base save in one call; any exception it throws becomes
            // false.
            save(diTemplates);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Serializes the front object's value into a byte array. On IOException the bytes stay null,
     * which callers treat as failure.
     */
    private DiTemplate getBlobTemplate(Template2Front template2Front) {
        DiTemplate sv = new DiTemplate();
        byte[] bytes = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutPutStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutPutStream.writeObject(template2Front.getValue());
            bytes = byteArrayOutputStream.toByteArray();
            objectOutPutStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        sv.setValue(bytes);
        sv.setName(template2Front.getName());
        sv.setTemplateId(template2Front.getTemplateId());
        return sv;
    }

    @Override
    public String saveOrUpdateTemplate(Template2Front template2Font) {
        String id = "";
        DiTemplate diTemplate = getBlobTemplate(template2Font);
        if (diTemplate.getValue() == null) {
            return id;
        }
        try {
            // A null id marks a new template, and the id generated by save is returned. Otherwise
            // the entity is updated and its own id is returned, so "t1" gives "t1". An empty
            // string means serialization failed or an exception was thrown.
            if(template2Font.getTemplateId() == null )
            {
                id =  (String) save(diTemplate);
            }else{
                id = template2Font.getTemplateId();
                update(diTemplate);

            }
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    @Override
    public boolean deleteTemplate(List<Template2Front> template2Fonts) {
        List<DiTemplate> diTemplates = new ArrayList<>();
        for (Template2Front template2Front : template2Fonts) {
            // The entities to delete are built with getBlobTemplate, so each value is serialized
            // here as well.
            diTemplates.add(getBlobTemplate(template2Front));
        }
        try {
            delete(diTemplates);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteTemplate(Template2Front template2Font) {
        try {
            // Any exception from deleting the single built entity turns into false.
            delete(getBlobTemplate(template2Font));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
