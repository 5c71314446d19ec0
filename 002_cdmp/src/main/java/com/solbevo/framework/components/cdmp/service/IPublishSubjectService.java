/*
 * Declares one lookup that returns the subject tree, as a list of DiSubject, for a repository id.
 */
package com.solbevo.framework.components.cdmp.service;

import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;

import java.util.List;

public interface IPublishSubjectService {

    /**
     * 获取主题树
     *
     * @return
     */
    List<DiSubject> listSubjectTreeById(String repId);
}
