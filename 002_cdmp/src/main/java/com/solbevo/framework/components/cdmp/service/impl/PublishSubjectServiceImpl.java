/*
 * Returns the subjects under a given parent id. It loads them through the resource DAO, copies
 * them with BeanCopyUtils and removes duplicates by passing the copies through a HashSet.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;
import com.solbevo.framework.components.cdmp.service.IPublishSubjectService;
import com.solbevo.framework.components.cdmp.support.BeanCopyUtils;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;

import java.net.URL;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("publishSubjectService")
@PublishService
public class PublishSubjectServiceImpl extends BaseGenericDaoImpl<Object, String> implements IPublishSubjectService {

    private IResourceDao iResourceDao;

    @Autowired
    public void setiResourceDao(IResourceDao iResourceDao) {
        this.iResourceDao = iResourceDao;
    }

    @Override
    @MethodProtoType
    public List<DiSubject> listSubjectTreeById(String parentId) {

        List<DiSubject> diSubjects = iResourceDao.loadDiSubjectsByParentId(parentId);
        // The copy is what gets returned, so callers never receive the objects the DAO loaded.
        List<DiSubject> result = (List<DiSubject>) BeanCopyUtils.copyBean(diSubjects);
        // Duplicates are judged by DiSubject's equals and hashCode, and rebuilding the list from
        // the set loses the order the DAO loaded them in.
        HashSet set = new HashSet<DiSubject>(result);
        result.clear();
        result.addAll(set);
        return result;
    }



    /**
     * Prints the path of the class loader's root resource, found with getResource("").
     */
    public static void main(String[] args) throws ClassNotFoundException {
        URL ulr = PublishSubjectServiceImpl.class.getClassLoader().getResource("");

        System.out.println(ulr.getPath());
    }


}
