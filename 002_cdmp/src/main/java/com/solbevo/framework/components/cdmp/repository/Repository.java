/*
 * Loads process, mapping, component, database-connection and template definitions from a
 * repository store for the data-integration component. Some methods delegate to IResourceDao or
 * ITemplateDao, which are looked up by bean name from ServiceLocator. The others run SQL on the
 * shared database field: each connects, issues its queries, feeds the raw row maps (keyed by
 * upper-case column names) into a bean, and disconnects in a finally block, with DatabaseException
 * rewrapped as RepositoryException. One static instance is handed out by newInstance, and it has a
 * Database only if the first call supplied a DatabaseMeta.
 */
package com.solbevo.framework.components.cdmp.repository;

import com.solbevo.framework.components.cdmp.repository.bean.ComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.DatabaseConnection;
import com.solbevo.framework.components.cdmp.repository.bean.MappingDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.ProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.bean.Template2Front;
import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.dao.ITemplateDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.resource.database.Database;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseException;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.components.cdmp.support.ComponentIdentifier;
import com.solbevo.framework.core.service.ServiceLocator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class Repository {
    /**
     * Set only by the DatabaseMeta constructor. Every SQL-based loader connects it at the start of
     * a call and disconnects it in finally.
     */
    Database database;

    private Repository() {
    }

    private Repository(DatabaseMeta databaseMeta) {
        database = new Database(databaseMeta);
    }

    /**
     * The single instance returned by both newInstance overloads; once set it is never replaced.
     */
    private static Repository repository = null;

    /**
     * Builds the instance only on the first call. Later calls return that instance and leave the
     * databaseMeta argument unused, so the first caller's connection settings stay in effect.
     */
    public static Repository newInstance(DatabaseMeta databaseMeta) {
        if (repository == null) {
            repository = new Repository(databaseMeta);
        }
        return repository;
    }

    /**
     * If this runs first, database stays null. A later newInstance(DatabaseMeta) call returns this
     * same instance without setting it.
     */
    public static Repository newInstance() {
        if (repository == null) {
            repository = new Repository();
        }
        return repository;
    }

    /**
     * 加载指定的流程定义
     * 
     * @param processId
     */
    public DiProcessDefinition loadDiProcessDefinition(String processId) {
        // The DAO is fetched from ServiceLocator on each call; nothing is cached in the instance.
        IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        
        DiProcessDefinition processDefinition = resourceDao.loadDiProcessDefinition(processId);
        return processDefinition;
    }

    /**
     * 加载指定流程名称
     * 
     * @param processId
     */
    public String getProcessName(String processId) {
        IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        return resourceDao.getProcessName(processId);
    }

    /**
     * 检查指定流程名称是否有效
     * 
     * @param processId
     */
    public String getAvailableProcessID(String processId) {
        IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        return resourceDao.getAvailableProcessID(processId);
    }

    /**
     * 加载指定的流程定义
     * 
     * @param processId
     */
    public ProcessDefinition loadProcessDefinition(String processId) throws RepositoryException {
        ProcessDefinition processDefinition = new ProcessDefinition();
        try {
            // connect sits inside the try, so the finally block calls disconnect even when connect
            // itself throws.
            database.connect();

            // escapeSql doubles any single quote in processId before it is placed inside the
            // quoted literal.
            String sql = "select * from jhop_di_process t where t.process_id='" + StringEscapeUtils.escapeSql(processId) + "'";
            // A single process row is expected; init reads its columns from this map.
            Map map = database.queryForMap(sql);
            processDefinition.init(map);

            // Joins the process-task link table to the task table, so only full task rows linked
            // to this process come back.
            sql = "select task.* from jhop_di_process_task t,jhop_di_task task where t.process_id='" + StringEscapeUtils.escapeSql(processId) + "' and t.task_id=task.task_id";
            List<Map> taskList = database.queryForList(sql);
            if (taskList != null && taskList.size() > 0) {
                for (Map taskMap : taskList) {
                    // Each task's attributes are fetched in a separate query ordered by nr. Three
                    // linked tasks therefore cost three extra queries.
                    String task_id = (String) taskMap.get("TASK_ID");
                    sql = "select * from jhop_di_task_attribute t where t.task_id='" + task_id + "' order by t.nr asc";
                    List<Map> taskAttributeList = database.queryForList(sql);
                    // initTask is called once per task, with that task's row and its nr-ordered
                    // attribute list.
                    processDefinition.initTask(taskMap, taskAttributeList);
                }
            }

            // Links are read after all tasks have been passed to the definition and are handed
            // over as one list.
            sql = "select * from jhop_di_process_link t where t.process_id='" + StringEscapeUtils.escapeSql(processId) + "'";
            List processLinkList = database.queryForList(sql);
            processDefinition.initProcessLink(processLinkList);

        } catch (DatabaseException e) {
            throw new RepositoryException(e);
        } finally {
        	// A disconnect failure also becomes RepositoryException. Thrown from finally, it
        	// replaces any exception already leaving the try block.
        	try {
                database.disconnect();
            } catch (DatabaseException e) {
                throw new RepositoryException(e);
            }
        }
        return processDefinition;
    }

    /**
     * 加载指定的映射定义
     * 
     * @param mappingId
     */
    public DiMappingDefinition loadDiMappingDefinition(String mappingId) {
        IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        
        DiMappingDefinition processDefinition = resourceDao.loadDiMappingDefinition(mappingId);
        return processDefinition;
    }

    /**
     * 加载指定的映射定义
     * 
     * @param mappingId
     */
    public MappingDefinition loadMappingDefinition(String mappingId) throws RepositoryException {
        // Follows the same connect, query, disconnect pattern as loadProcessDefinition, with
        // transformations and their compensations in place of tasks.
        MappingDefinition mappingDefinition = new MappingDefinition();
        try {
            database.connect();

            String sql = "select * from jhop_di_mapping t where t.mapping_id='" + StringEscapeUtils.escapeSql(mappingId) + "'";
            Map map = database.queryForMap(sql);
            mappingDefinition.init(map);

            // Transformations linked to the mapping are joined on trans_id = transformation_id.
            sql =
                "select tran.* from jhop_di_mapping_trans t,jhop_di_transformation tran where t.mapping_id='" + StringEscapeUtils.escapeSql(mappingId)
                    + "' and t.trans_id=tran.transformation_id";
            List<Map> transList = database.queryForList(sql);
            if (transList != null && transList.size() > 0) {
                for (Map transMap : transList) {
                    String transId = (String) transMap.get("TRANSFORMATION_ID");
                    // Transformation attributes are ordered by nr ascending before being passed to
                    // initTrans.
                    sql = "select * from jhop_di_trans_attribute t where t.trans_id='" + transId + "' order by t.nr asc ";
                    List transAttributeList = database.queryForList(sql);

                    // For each transformation, its compensation rows are read, and then each
                    // compensation's attributes in a further query.
                    sql = "select * from jhop_di_compensation t where t.trans_id ='" + transId + "'";
                    List<Map> compensationsList = database.queryForList(sql);
                    List compAttributeList = null;
                    // The map is keyed by the compensation row map itself, with that
                    // compensation's nr-ordered attribute list as the value. It stays empty when a
                    // transformation has no compensations.
                    Map compensMap = new HashMap();
                    if (CollectionUtils.isNotEmpty(compensationsList)) {
                        for (Map compensationMap : compensationsList) {
                            String compId = (String) compensationMap.get("COMPENSATION_ID");
                            sql = "select * from jhop_di_compensation_attribute t where t.compensation_id = '" + compId + "' order by t.nr asc";
                            compAttributeList = database.queryForList(sql);
                            compensMap.put(compensationMap, compAttributeList);
                        }
                    }
                    // Example: a transformation with compensations C1 and C2 costs four queries
                    // (attributes, compensations, and two compensation-attribute lists) and
                    // reaches initTrans with a two-entry map.
                    mappingDefinition.initTrans(transMap, transAttributeList, compensMap);
                }
            }

            // Mapping links are read last and passed as one list.
            sql = "select * from jhop_di_mapping_link t where t.mapping_id='" + StringEscapeUtils.escapeSql(mappingId) + "'";
            List mappingLinkList = database.queryForList(sql);
            mappingDefinition.initMappingLink(mappingLinkList);

        } catch (DatabaseException e) {
            throw new RepositoryException(e);
        } finally {
            try {
                database.disconnect();
            } catch (DatabaseException e) {
                throw new RepositoryException(e);
            }
        }
        return mappingDefinition;
    }
    
    /**
     * 加载笛卡尔积的映射定义
     * 
     * @throws RepositoryException
     */
    public MappingDefinition loadCrossJoinMappingDefinition(String baseTransID, String targetTransID) throws RepositoryException{
    	// Builds a definition from two transformations alone. No mapping row and no mapping links
    	// are read, so only the id and the transformations are filled in.
    	MappingDefinition mappingDefinition = new MappingDefinition();
    	try{
    		database.connect();
    		// The id joins the two ids with an underscore, so base "A" and target "B" give "A_B".
    		mappingDefinition.setMappingId(baseTransID+"_"+targetTransID);
    		
    		 // The OR query does not sort, so the two rows arrive in database order and not
    		 // necessarily base first.
    		 String sql =
                 "select tran.* from jhop_di_transformation tran where tran.transformation_id = '" + StringEscapeUtils.escapeSql(baseTransID)
                     + "' or tran.transformation_id = '" + StringEscapeUtils.escapeSql(targetTransID)+"'";
    		 List<Map> transList = database.queryForList(sql);
    		 if(transList != null && transList.size() > 0){
    			 // Each transformation goes through the same attribute and compensation loading as
    			 // in loadMappingDefinition.
    			 for (Map transMap : transList) {
 					String transId = (String) transMap.get("TRANSFORMATION_ID");
 					sql = "select * from jhop_di_trans_attribute t where t.trans_id='" + transId + "' order by t.nr asc ";
 					List transAttributeList = database.queryForList(sql);

 					sql = "select * from jhop_di_compensation t where t.trans_id ='" + transId + "'";
 					List<Map> compensationsList = database.queryForList(sql);
 					List compAttributeList = null;
 					Map compensMap = new HashMap();
 					if (CollectionUtils.isNotEmpty(compensationsList)) {
 						for (Map compensationMap : compensationsList) {
 							String compId = (String) compensationMap.get("COMPENSATION_ID");
 							sql = "select * from jhop_di_compensation_attribute t where t.compensation_id = '" + compId + "' order by t.nr asc";
 							compAttributeList = database.queryForList(sql);
 							compensMap.put(compensationMap, compAttributeList);
 						}
 					}
 					mappingDefinition.initTrans(transMap, transAttributeList, compensMap);
 				}
    		 }
    	} catch (DatabaseException e) {
    		throw new RepositoryException(e);
    	} finally {
    		try {
    			database.disconnect();
    		} catch (DatabaseException e) {
    			throw new RepositoryException(e);
    		}
    	}
    	return mappingDefinition;
    }
    
    /**
     * Gets every component definition from the DAO and indexes it by a ComponentIdentifier built
     * from objectTypeId.
     */
    public Map<ComponentIdentifier, DiComponentDefinition> loadDiComponents() throws RepositoryException {
    	Map<ComponentIdentifier, DiComponentDefinition> compDefinitionMap = new HashMap<ComponentIdentifier, DiComponentDefinition>();
        
    	IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
    	List<DiComponentDefinition> componentDefinitions = resourceDao.loadAllDiComponentDefinitions();
        // isNotEmpty is false for both null and empty lists, so either case returns an empty map.
        if (CollectionUtils.isNotEmpty(componentDefinitions)) {
        	for (DiComponentDefinition componentDefinition: componentDefinitions) {
        		ComponentIdentifier compIdentifier = new ComponentIdentifier();
        		compIdentifier.setId(componentDefinition.getObjectTypeId());
        		// If two definitions produce identifiers that compare equal, the later one
        		// replaces the earlier in the map.
        		compDefinitionMap.put(compIdentifier, componentDefinition);
        	}
        }
        return compDefinitionMap;
    }
    
    /**
     * Reads every row of jhop_di_object_type through SQL and turns each row into a
     * ComponentDefinition keyed by its object type id.
     */
    public Map<ComponentIdentifier, ComponentDefinition> loadComponents() throws RepositoryException {
        Map<ComponentIdentifier, ComponentDefinition> compDefinitionMap =
            new HashMap<ComponentIdentifier, ComponentDefinition>();
        try {
            database.connect();

            String sql = "select * from jhop_di_object_type t";
            List<Map> componentsList = database.queryForList(sql);
            // Returning here still runs the finally block, so the connection is closed even when
            // no rows come back.
            if (componentsList == null || componentsList.size() == 0) {
                return compDefinitionMap;
            }
            for (Map map : componentsList) {
                ComponentDefinition comp = new ComponentDefinition();
                // Numeric columns arrive as BigDecimal and are narrowed with intValue. A null
                // OBJECT_TYPE_ID or TYPE throws NullPointerException, which the DatabaseException
                // catch does not turn into RepositoryException.
                int objId = ((BigDecimal) map.get("OBJECT_TYPE_ID")).intValue();
                int type = ((BigDecimal) map.get("TYPE")).intValue();
                String code = (String) map.get("CODE");
                String objClass = (String) map.get("OBJECT_CLASS");
                comp.setObjectTypeId(objId);
                comp.setType(type);
                comp.setCode(code);
                comp.setObjectClass(objClass);
                ComponentIdentifier compIdentifier = new ComponentIdentifier();
                compIdentifier.setId(objId);
                compDefinitionMap.put(compIdentifier, comp);
            }
        } catch (DatabaseException e) {
            throw new RepositoryException(e);
        } finally {
            try {
                database.disconnect();
            } catch (DatabaseException e) {
                throw new RepositoryException(e);
            }
        }
        return compDefinitionMap;
    }
    
    /**
     * Passes the numeric id straight to the DAO and returns whatever the DAO gives back, including
     * null.
     */
    public DiDatabaseMeta getDiDatabaseMeta(int dbconnId) throws RepositoryException {
        IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
        DiDatabaseMeta diDatabaseMeta = null;
        diDatabaseMeta = resourceDao.getDiDatabaseMetaById(dbconnId);
        return diDatabaseMeta;
    }

    public DatabaseConnection getDatabaseConnection(int dbconnId) throws RepositoryException {
        DatabaseConnection dbConn = new DatabaseConnection();
        try {
            database.connect();

            // dbconnId is an int, so it is concatenated without quotes. The two joins expose the
            // type and connection-type codes under the aliases DATABASE_TYPE and
            // DATABASE_CONN_TYPE, which are read below.
            String sql =
                "select t.*,x.code database_type,y.code database_conn_type from JHOP_DI_DATABASE t ,jhop_di_database_type x, jhop_di_database_contype y where t.database_type_id = x.database_type_id and t.database_con_type_id = y.database_contype_id and t.database_id = "
                    + dbconnId;
            Map map = database.queryForMap(sql);
            // An unknown id throws here inside the try. The DatabaseException catch does not
            // intercept it, and the finally block still disconnects.
            if (map == null) {
                throw new RepositoryException("数据库连接[" + dbconnId + "]不存在.");
            }

            // DATABASE_ID, the two type ids and PORT are BigDecimal columns narrowed to int. A
            // null in any of them throws NullPointerException.
            dbConn.setDatabaseId(((BigDecimal) map.get("DATABASE_ID")).intValue());
            dbConn.setName((String) map.get("NAME"));
            dbConn.setDatabaseTypeId(((BigDecimal) map.get("DATABASE_TYPE_ID")).intValue());
            dbConn.setDatabaseConnTypeId(((BigDecimal) map.get("DATABASE_CON_TYPE_ID")).intValue());
            dbConn.setHostName((String) map.get("HOST_NAME"));
            dbConn.setDatabaseName((String) map.get("DATABASE_NAME"));
            dbConn.setPort(((BigDecimal) map.get("PORT")).intValue());
            dbConn.setUserName((String) map.get("USERNAME"));
            dbConn.setPassword((String) map.get("PASSWORD"));
            // The service name comes from the SERVERNAME column.
            dbConn.setServiceName((String) map.get("SERVERNAME"));
            dbConn.setDataTbs((String) map.get("DATA_TBS"));
            dbConn.setIndexTbs((String) map.get("INDEX_TBS"));
            dbConn.setDatabaseConnType((String) map.get("DATABASE_CONN_TYPE"));
            dbConn.setDatabaseType((String) map.get("DATABASE_TYPE"));

        } catch (DatabaseException e) {
            throw new RepositoryException(e);
        } finally {
            try {
                database.disconnect();
            } catch (DatabaseException e) {
                throw new RepositoryException(e);
            }
        }
        return dbConn;
    }

    /**
     * 加载指定的模板
     * @param templateId
     */
    public Template2Front getDiTemplate(String templateId) {
    	// The template DAO is looked up by bean name on each call, and its result is returned
    	// unchanged.
    	ITemplateDao iTemplateDao = (ITemplateDao)ServiceLocator.getInstance().getService("iTemplateDao");
    	return iTemplateDao.queryTemplate(templateId);
    }
	
    /**
     * Manual entry point. It builds the instance with a DatabaseMeta, loads one process through
     * the DAO path and one mapping through the SQL path, and prints any RepositoryException.
     */
    public static void main(String[] args){
    	DatabaseMeta dbmeta = new DatabaseMeta("orcl", "Oracle", "Native", "127.0.0.1", "orcl", "1521", "demo_user", "demo_password");
    	Repository rep = Repository.newInstance(dbmeta);
    	try {
    		rep.loadDiProcessDefinition("8edccf7e92fc401fa594a1d383e2fad8");
			rep.loadMappingDefinition("1");
		} catch (RepositoryException e) {
			e.printStackTrace();
		}
    }
}
