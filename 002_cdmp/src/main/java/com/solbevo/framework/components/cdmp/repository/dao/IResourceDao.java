/*
 * Contract for reading and maintaining the data-integration definitions: processes, subjects,
 * mappings, components, database connections and tasks, plus dictionary items and task defines.
 * ResourceDaoImpl implements it with Hibernate. Callers get entities with their child collections
 * loaded, codes looked up by numeric id, and a whole-process deletion that reports success as a
 * boolean.
 */
package com.solbevo.framework.components.cdmp.repository.dao;

import com.solbevo.framework.components.cdmp.repository.entity.DiComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;

import java.util.List;

/**
 * 管理平台读取jhop_di_*的表的dao
 */
public interface IResourceDao {

    /**
     * 根据流程ID读取流程信息
     */
    DiProcessDefinition loadDiProcessDefinition(String processId);
    
    /**
     * 根据数据主题ID读取流程信息
     */
    List<DiProcessDefinition> loadDiProcessDefinitionBySubjectId(String subjectid);
    

    /**
     * 根据主题id载入主题信息（主要包含名称和用户）
     */
    DiSubject loadDiSubject(String subjectid);

    /**
     * 根据父级对象id获取子级对象信息
     */
    List<DiSubject> loadDiSubjectsByParentId(String subjectid);

    /**
     * 根据数据映射id读取数据映射定义信息
     */
    DiMappingDefinition loadDiMappingDefinition(String mappingTargetId);

    /**
     * 获取所有的组件
     */
    List<DiComponentDefinition> loadAllDiComponentDefinitions();


    /**
     * 获取此dbconnId对应的数据库连接
     */
    DiDatabaseMeta getDiDatabaseMetaById(int dbconnId);

    /**
     * 获取此dbconnId对应的数据库连接
     */
    DiDatabaseMeta getDiDatabaseById(String dbconnId);


    /**
     * 获取全部的数据库连接
     */
    List<DiDatabaseMeta> getDiDatabaseMetas();

    void updateDiProcessDefinition(DiProcessDefinition processDefinition);

    String getDBTypeCodeById(int databaseTypeId);

    String getConnTypeCodeById(int databaseConnTypeId);

    /**
     * Returns the id of an enabled process in the same group as the given process, or null when
     * none is found.
     */
    String getAvailableProcessID(String processId);

    /**
     * Deletes a process and its dependent rows in one transaction; false means the work was rolled
     * back.
     */
    boolean deleteProcess(String processId);

    List<DiTaskDefinition> loadDiTaskDefinition();

    String getProcessName(String processId);

	/**
	 * Raw List; the implementation fills it with dictionary items.
	 */
	List findObject();

	/**
	 * The implementation persists only dictionary items and ignores other entities.
	 */
	void saveOrUpdateByObject(Object entity);

    /**
     * 保存或更新数据库信息
     * @param diDatabaseMetaList
     */
    void saveOrUpdateDatabaseMeta(List<DiDatabaseMeta> diDatabaseMetaList);

    TaskDefine getTaskDefine(String target_task_id);
}
