/*
 * Hibernate-backed implementation of IResourceDao, registered as the Spring bean "iResourceDao".
 * Reads go through HQL, Criteria or native SQL on the inherited session, with fetch joins so
 * process and mapping definitions come back with their child sets already loaded. deleteProcess is
 * the one method that leaves the session: it takes a raw JDBC connection from the session
 * factory's provider, deletes a process with its links, tasks and mappings, commits them together
 * and rolls back on any failure. Dictionary items and database metas are written through the base
 * class's save, update and saveOrUpdate.
 */
package com.solbevo.framework.components.cdmp.repository.dao.impl;

import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;
import com.solbevo.framework.components.dictionary.entity.SysDicItem;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.core.dao.impl.BaseGenericDaoImpl;
import com.solbevo.framework.core.utils.CollectionHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.SessionFactoryImplementor;
import org.springframework.stereotype.Component;

/**
 * 管理平台读取jhop_di_*的表的dao
 */
@Component("iResourceDao")
public class ResourceDaoImpl extends BaseGenericDaoImpl<Object, String> implements IResourceDao {

    /*
     * 读取流程全部信息
     */
    @SuppressWarnings("unchecked")
    @Override
    public DiProcessDefinition loadDiProcessDefinition(String processId) {
        StringBuffer sb = new StringBuffer();
        // Both child sets are fetch-joined in one query, so links and tasks are loaded together
        // with the process; processId is bound to the positional parameter.
        sb.append("from DiProcessDefinition t left join fetch t.diProcessLinks child1 left join fetch t.diTaskDefinitions child2  where t.processId =?");
        Object obj = this.findUniqueByHql(sb.toString(), new Object[]{processId});
        DiProcessDefinition processDefinition = (DiProcessDefinition) obj;
        return processDefinition;
    }

    @Override
    public List<DiProcessDefinition> loadDiProcessDefinitionBySubjectId(String subjectid) {
        StringBuffer sb = new StringBuffer();
        // Same fetch joins as loadDiProcessDefinition, filtered by subject. A process with 2 links
        // and 3 tasks comes back as 6 joined rows, all referring to the same instance.
        sb.append("from DiProcessDefinition t left join fetch t.diProcessLinks child1 left join fetch t.diTaskDefinitions child2 where t.subjectId =?");
        List<DiProcessDefinition> targets = findByHql(sb.toString(), new Object[]{subjectid});
        // Collapses those repeated rows so each process appears once in the result.
        List<DiProcessDefinition> dataList = CollectionHelper.removeDuplicateElement(targets);
        return dataList;
    }

    /*
     * 读取主题全部信息
     */
    @Override
    public DiSubject loadDiSubject(String subjectid) {
        return (DiSubject) findUniqueByHql("from DiSubject t where t.subjectId =?", new Object[]{subjectid});
    }

    @Override
    public List<DiSubject> loadDiSubjectsByParentId(String parentId) {
        // Selects subjects whose parent subject has the given id and join-fetches each one's own
        // children.
        List<DiSubject> diSubjects = createCriteria(DiSubject.class).setFetchMode(
                "childDiSubjects", FetchMode.JOIN).add(
                Restrictions.eq("parentDiSubject.subjectId", parentId)).list();
        return diSubjects;
    }

    /*
     * 读取数据映射目标信息
     */
    @Override
    public DiMappingDefinition loadDiMappingDefinition(String mappingId) {
        StringBuffer sb = new StringBuffer();
        // Fetch-joins the transformation definitions and the mapping links; deleteProcess later
        // walks both sets to delete their rows.
        sb.append("from DiMappingDefinition t left join fetch t.diTransformationDefinitions child1 left join fetch t.diMappingLinks where t.mappingId=?");
        Object obj = findUniqueByHql(sb.toString(), new Object[]{mappingId});
        DiMappingDefinition mappingDefinitionne = (DiMappingDefinition) obj;
        return mappingDefinitionne;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public List<DiComponentDefinition> loadAllDiComponentDefinitions(){
        return findByHql("from DiComponentDefinition");
    }
    
    @Override
    public DiDatabaseMeta getDiDatabaseMetaById(int dbconnId){
        // databaseId is compared as a string, so 7 is bound as "7". Unlike getDiDatabaseById, this
        // result is returned without initDictionary.
        return (DiDatabaseMeta) findUniqueByHql("from DiDatabaseMeta t where t.databaseId =?", new Object[]{String.valueOf(dbconnId)});
    }

    @Override
    public DiDatabaseMeta getDiDatabaseById(String dbconnId) {
        DiDatabaseMeta databaseMeta = (DiDatabaseMeta) findUniqueByHql("from DiDatabaseMeta t where t.databaseId =?", new Object[]{dbconnId});
        // When no row matches, null is returned before initDictionary can be called.
        if (databaseMeta == null)
            return null;
        databaseMeta.initDictionary();
        return databaseMeta;

    }

    @SuppressWarnings("unchecked")
    @Override
    public List<DiDatabaseMeta> getDiDatabaseMetas(){
        return findByHql("from DiDatabaseMeta");
    }

    @Override
    public void updateDiProcessDefinition(DiProcessDefinition processDefinition) {
        update(processDefinition);
    }


    @Override
    public String getDBTypeCodeById(int databaseTypeId) {
        // The id is written into the SQL text, so 3 gives "...DATABASE_TYPE_ID=3". The first CODE
        // returned wins, and an empty result gives null.
        Query query = this.createSQLQuery("select CODE from JHOP_DI_DATABASE_TYPE where DATABASE_TYPE_ID=" + databaseTypeId);
        List<String> ls = query.list();
        if (CollectionUtils.isNotEmpty(ls)) {
            return ls.get(0);
        }
        return null;
    }

    @Override
    public String getConnTypeCodeById(int databaseConnTypeId) {
        // Same lookup as getDBTypeCodeById, run against the connection-type table.
        Query query = this.createSQLQuery("select CODE from JHOP_DI_DATABASE_CONTYPE where DATABASE_CONTYPE_ID=" + databaseConnTypeId);
        List<String> ls = query.list();
        if (CollectionUtils.isNotEmpty(ls)) {
            return ls.get(0);
        }
        return null;
    }

    @Override
    public String getAvailableProcessID(String processId) {
        // Self-join: b is the given process and a is any enabled process (isable '1') with the
        // same processgroupid. There is no ORDER BY, so the first match is returned, which may be
        // the given process itself if it is enabled.
        Query query = this.createSQLQuery("select a.process_id from JHOP_DI_PROCESS a,JHOP_DI_PROCESS b where b.process_id=? and a.processgroupid=b.processgroupid and a.isable='1'");
        query.setString(0, processId);
        List<String> ls = query.list();
        if (CollectionUtils.isNotEmpty(ls)) {
            return ls.get(0);
        }
        return null;
    }

    @Override
    public List<DiTaskDefinition> loadDiTaskDefinition() {
        // Tasks with no owning process; deleteProcess removes all of them, not only those tied to
        // the process being deleted.
        return this.findByHql("from DiTaskDefinition where processId is null");
    }

    //删除流程及其关联数据
    @Override
    public boolean deleteProcess(String processId) {
        boolean isSucces = true;
        // The deletes run on their own JDBC connection from the session factory's provider,
        // outside the Hibernate session. The commit and rollback below cover only these
        // statements.
        ConnectionProvider provider = ((SessionFactoryImplementor) getSessionFactory()).getConnectionProvider();
        Connection conn = null;
        Statement statement = null;
        try {
            conn = provider.getConnection();
            // The original auto-commit flag is kept so it can be restored after the commit.
            boolean autoCommit = conn.getAutoCommit();
            // With auto-commit off, every delete below belongs to one transaction.
            conn.setAutoCommit(false);
            statement = conn.createStatement();
            //根据ID获取流程
            DiProcessDefinition diprocess = this.loadDiProcessDefinition(processId);
            // diprocess is read through the Hibernate session, not conn. When no process matches,
            // no delete runs, the empty transaction still commits and the method returns true.
            if (null != diprocess) {
                // The process row is deleted first. Its link and task sets were already loaded by
                // the fetch joins, so they can still be walked after this delete.
                statement.execute("delete from jhop_di_process t where t.process_id='" + diprocess.getProcessId() + "'");
                //循环:删除任务
                Set<DiTaskDefinition> diTaskDefinitions = diprocess.getDiTaskDefinitions();
                Set<DiProcessLink> diProcessLinks = diprocess.getDiProcessLinks();
                if (diProcessLinks.size() > 0) {
                    for (DiProcessLink diProcessLink : diProcessLinks) {
                        statement.execute("delete from JHOP_DI_PROCESS_LINK t where t.process_link_id='" + diProcessLink.getProcessLinkId() + "'");
                    }
                }
                if (diTaskDefinitions.size() > 0) {
                    for (DiTaskDefinition taskDefinition : diTaskDefinitions) {
                        //删除任务
                        statement.execute("delete from JHOP_DI_TASK t where t.TASK_ID='" + taskDefinition.getTaskId() + "'");
                        //删除列表中任务数据
                        if (StringUtils.isNotEmpty(taskDefinition.getTaskMetaXml())) {
                            // Only tasks whose metadata XML turns into a MappingMeta lead to
                            // mapping deletion. The mapping is found by the meta's mapping process
                            // id and removed together with its links and transformations.
                            Object object = XStreamUtils.fromXML(taskDefinition.getTaskMetaXml());
                            if (object instanceof MappingMeta) {
                                MappingMeta mappingMeta = (MappingMeta) object;
                                if (StringUtils.isNotEmpty(mappingMeta.getMappingProcessId())) {
                                    DiMappingDefinition dimapping = this.loadDiMappingDefinition(mappingMeta.getMappingProcessId());
                                    if (null != dimapping) {
                                        statement.execute("delete from JHOP_DI_MAPPING t where t.MAPPING_ID='" + dimapping.getMappingId() + "'");
                                        //循环删除映射链接
                                        Set<DiMappingLink> diMappingLinks = dimapping.getDiMappingLinks();
                                        if (diMappingLinks.size() > 0) {
                                            for (DiMappingLink diMappingLink : diMappingLinks) {
                                                statement.execute("delete from JHOP_DI_MAPPING_LINK t where t.MAPPING_LINK_ID='" + diMappingLink.getMappingLinkId() + "'");
                                            }
                                        }
                                        //循环删除转换信息
                                        Set<DiTransformationDefinition> diTransformationDefinitions = dimapping.getDiTransformationDefinitions();
                                        if (diTransformationDefinitions.size() > 0) {
                                            for (DiTransformationDefinition ditrans : diTransformationDefinitions) {
                                                statement.execute("delete from JHOP_DI_TRANSFORMATION t where t.TRANSFORMATION_ID='" + ditrans.getTransId() + "'");
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                //删除数据监控
                statement.execute("delete from jhop_di_monitor t where t.processid='" + diprocess.getProcessId() + "'");
                //删除流程监控信息
                statement.execute("delete from JHOP_DI_MONITORORBIT_ANALYZE t where t.processid='" + diprocess.getProcessId() + "'");
                //删除日志信息
                statement.execute("delete from jhop_di_log t where t.processid='" + diprocess.getProcessId() + "'");
                //删除数据日志
                statement.execute("delete from jhop_di_logdata t where t.processid='" + diprocess.getProcessId() + "'");
                //循环删除不属于流程的任务信息
                List<DiTaskDefinition> taskes = this.loadDiTaskDefinition();
                // Second pass that applies the same task and mapping deletion to every task with
                // no process id.
                if (!taskes.isEmpty()) {
                    for (DiTaskDefinition task : taskes) {
                        //删除任务
                        statement.execute("delete from JHOP_DI_TASK t where t.TASK_ID='" + task.getTaskId() + "'");
                        //删除列表中任务数据
                        if (StringUtils.isNotEmpty(task.getTaskMetaXml())) {
                            Object object = XStreamUtils.fromXML(task.getTaskMetaXml());
                            if (object instanceof MappingMeta) {
                                MappingMeta mappingMeta = (MappingMeta) object;
                                if (StringUtils.isNotEmpty(mappingMeta.getMappingProcessId())) {
                                    DiMappingDefinition dimapping = this.loadDiMappingDefinition(mappingMeta.getMappingProcessId());
                                    if (null != dimapping) {
                                        statement.execute("delete from JHOP_DI_MAPPING t where t.MAPPING_ID='" + dimapping.getMappingId() + "'");
                                        //循环删除映射链接
                                        Set<DiMappingLink> diMappingLinks = dimapping.getDiMappingLinks();
                                        if (diMappingLinks.size() > 0) {
                                            for (DiMappingLink diMappingLink : diMappingLinks) {
                                                statement.execute("delete from JHOP_DI_MAPPING_LINK t where t.MAPPING_LINK_ID='" + diMappingLink.getMappingLinkId() + "'");
                                            }
                                        }
                                        //循环删除转换信息
                                        Set<DiTransformationDefinition> diTransformationDefinitions = dimapping.getDiTransformationDefinitions();
                                        if (diTransformationDefinitions.size() > 0) {
                                            for (DiTransformationDefinition ditrans : diTransformationDefinitions) {
                                                statement.execute("delete from JHOP_DI_TRANSFORMATION t where t.TRANSFORMATION_ID='" + ditrans.getTransId() + "'");
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
            // Commits all deletes together; the auto-commit flag is restored only on this path.
            conn.commit();
            conn.setAutoCommit(autoCommit);
        } catch (Exception e) {
            // Any exception, including those from XML parsing or the Hibernate reads, marks
            // failure and rolls back every delete issued so far.
            isSucces = false;
            e.printStackTrace();
            try {
                conn.rollback();
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                try {
                    // The connection is handed back through the provider that supplied it.
                    provider.closeConnection(conn);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        // true after a commit, false after a rollback.
        return isSucces;
    }


    @Override
    public String getProcessName(String processId) {
        // Native query on the session: uniqueResult gives null when the id has no row and throws
        // if several rows match.
        SQLQuery query = this.getSession().createSQLQuery("select name from JHOP_DI_PROCESS where PROCESS_ID = ?");
        String processName = (String) query.setString(0, processId).uniqueResult();
        return processName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List findObject(){
    	// The inner join fetch drops items without a type, while the left join keeps items without
    	// rules. There is no distinct, so an item can appear once per rule.
    	List<SysDicItem> ls = this.createQuery("select item from SysDicItem item inner join fetch item.sysdictype left join fetch item.sysdicrules    ").list();
    	return ls;
    }


    @Override
    public void saveOrUpdateByObject(Object entity){
    	// Only SysDicItem is handled; any other object is ignored without error.
    	if(entity instanceof SysDicItem)
    	{
    		SysDicItem sysDicItem = (SysDicItem)entity;
    		// Chooses update or save depending on whether the item's id already exists.
    		if(exists(SysDicItem.class, sysDicItem.getId()))
    			update(entity);
    		else
    			save(entity);
    	}
    }

	@Override
	public void saveOrUpdateDatabaseMeta(List<DiDatabaseMeta> list) {
		for(DiDatabaseMeta entity: list){
		   // Each entity is saved in a freshly cleared session and flushed at once. A previously
		   // loaded copy with the same id therefore cannot clash, and each row is written before
		   // the next one. Clearing also discards any unflushed changes the session held.
		   this.clear();
		   this.saveOrUpdate(entity);
		   this.flush();
		}
	}

    @Override
    public TaskDefine getTaskDefine(String targetTaskId) {
        // Looks up the task define whose id matches targetTaskId through HQL.
        return (TaskDefine) findUniqueByHql("from TaskDefine t where t.id =?", new Object[]{targetTaskId});
    }

}
