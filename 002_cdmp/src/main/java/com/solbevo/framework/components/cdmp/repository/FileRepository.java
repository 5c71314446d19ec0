/*
 * Loads data-integration metadata for a running process. Component definitions come from a DAO,
 * and one overload reads the process name from the JHOP_DI_MONITOR table. Database metadata,
 * system variables and the process definition come from XML files in the task's folder under the
 * file-compress path. fileSearchObject and fileSearch do the file reading, and the lookup methods
 * filter the deserialized lists by a case-insensitive key. newInstance hands out one shared
 * instance.
 */
package com.solbevo.framework.components.cdmp.repository;

import com.google.common.collect.Lists;
import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiComponentDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.resource.database.DatabaseMeta;
import com.solbevo.framework.components.cdmp.support.ComponentIdentifier;
import com.solbevo.framework.components.cdmp.support.FileCompressConstant;
import com.solbevo.framework.components.cdmp.support.FileSearcher;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.core.dao.IBaseJdbcDao;
import com.solbevo.framework.core.service.ServiceLocator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * @类名称: FileRepository
 * @类描述: 文件数据访问层
 */
public class FileRepository {
	private static FileRepository repository = null;

	private FileRepository() {}

	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static FileRepository newInstance() {
		if (repository == null) {
			repository = new FileRepository();
		}
		return repository;
	}

	@SuppressWarnings("all")
	public Map<ComponentIdentifier, DiComponentDefinition> loadDiComponents() throws RepositoryException {
		Map<ComponentIdentifier, DiComponentDefinition> compDefinitionMap = new HashMap<ComponentIdentifier, DiComponentDefinition>();
		IResourceDao resourceDao = (IResourceDao) ServiceLocator.getInstance().getService("iResourceDao");
		List<DiComponentDefinition> componentDefinitions = resourceDao.loadAllDiComponentDefinitions();
		if (CollectionUtils.isNotEmpty(componentDefinitions)) {
			for (DiComponentDefinition componentDefinition : componentDefinitions) {
				// Each definition is keyed by a new ComponentIdentifier that carries only its
				// object type id, and a later definition with an equal identifier replaces an
				// earlier one. A null or empty DAO result yields an empty map.
				ComponentIdentifier compIdentifier = new ComponentIdentifier();
				compIdentifier.setId(componentDefinition.getObjectTypeId());
				compDefinitionMap.put(compIdentifier, componentDefinition);
			}
		}
		return compDefinitionMap;
	}

	@SuppressWarnings("all")
	public DatabaseMeta loadDatabaseMeta(final String dbmetaid, RuntimeProcess runtimeProcess) {
		// 读取-databaseMetaXml.xml文件数据
		List<Object> dataList = fileSearchObject(runtimeProcess.getTaskDirName(),
				"-databaseMetaXml.xml");

		// Takes the first entry whose database id equals dbmetaid, ignoring case. Every element is
		// cast, so the file must hold only DiDatabaseMeta objects.
		DiDatabaseMeta meta = (DiDatabaseMeta) CollectionUtils.find(dataList, new Predicate() {
			public boolean evaluate(Object element) {
				DiDatabaseMeta diDatabaseMeta = (DiDatabaseMeta) element;
				if (diDatabaseMeta.getDatabaseId().equalsIgnoreCase(dbmetaid))
					return true;
				else
					return false;
			}
			
		});
		
		
		// initDictionary runs only on a found entry; when nothing matches, null is passed to the
		// DatabaseMeta constructor.
		if(null!=meta){
			meta.initDictionary();
		}
		DatabaseMeta dbmeta = new DatabaseMeta(meta);
		return dbmeta;
	}

	@SuppressWarnings("all")
	public NodeParameter getNodeParameterByName(final String name, RuntimeProcess runtimeProcess) {
		NodeParameter parameter = new NodeParameter();

		List<Object> dataList = fileSearchObject(runtimeProcess.getTaskDirName(),
				"-systemVariableXml.xml");
		// Same lookup over the -systemVariableXml.xml list, matched by name ignoring case. It
		// returns null when no variable matches; otherwise name, type and value are copied into
		// the new NodeParameter.
		SystemVariable2Front systemVariable = (SystemVariable2Front) CollectionUtils.find(dataList, new Predicate() {
			public boolean evaluate(Object element) {
				SystemVariable2Front sysFront = (SystemVariable2Front) element;
				if (sysFront.getName().equalsIgnoreCase(name))
					return true;
				else
					return false;
			}
			
		});
		if (null == systemVariable) {
			return null;
		}
		parameter.setName(systemVariable.getName());
		parameter.setType(systemVariable.getType());
		parameter.setValue(systemVariable.getValue());
		return parameter;
	}

	public String getProcessName(String processId) {
		// Stays an empty string when the monitor table has no row for the id. Single quotes are
		// doubled, so the id a'b becomes 'a''b' in the SQL, and String.valueOf turns a null id
		// into the text null.
		String processName = "";
		IBaseJdbcDao iBaseJdbcDao = (IBaseJdbcDao) ServiceLocator.getInstance().getService("iBaseJdbcDao");
		// 转义单引号，防止拼接SQL被注入
		String sql = "select t.processname from JHOP_DI_MONITOR t where t.processid = '"
				+ String.valueOf(processId).replace("'", "''") + "' and rownum=1 order by t.createddate";
		List<Object> dataList = iBaseJdbcDao.queryForList(sql);
		if (CollectionUtils.isNotEmpty(dataList)) {
			@SuppressWarnings("unchecked")
			Map<String, String> object = (Map<String, String>) dataList.get(0);
			// The name is read from the first row map under the lowercase key processname.
			processName = object.get("processname");
		}
		return processName;
	}

    public String getProcessName(RuntimeProcess runtimeProcess) {
        // Reads the name from the process definition file in the task folder rather than from the
        // database. It returns an empty string when no DiProcessDefinition was loaded.
        ProcessInstanceExt ext = fileSearch(runtimeProcess.getProcessId(), runtimeProcess.getTaskDirName());
        DiProcessDefinition diProcessDef = ext.getProcessDefinition();
        if(null==diProcessDef){
            return "";
        }
        String processName = diProcessDef.getName();
        return processName;
    }

	/**
	 * @param taskDirName
	 *            任务名称文件夹名称
	 * @param fileNameExtend
	 *            文件扩展名称
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Object> fileSearchObject(String taskDirName, String fileNameExtend) {
		List<Object> dataList = Lists.newArrayList();
		InputStream fileInput = null;
		try {
			// The folder name is appended to the compress path with no separator added. For
			// fileNameExtend -databaseMetaXml.xml, the search pattern becomes
			// *-databaseMetaXml.xml under that path.
			String filePath = FileCompressConstant.getFileCompressPath() + taskDirName;
			String fileName = "*" + fileNameExtend;
			List<File> resultList = Lists.newArrayList();
			FileSearcher.findFiles(filePath, fileName, resultList);
			if (CollectionUtils.isNotEmpty(resultList)) {
				// Only the first matching file is read, decoded as UTF-8 and deserialized by
				// XStream into a list; any other matches are ignored.
				File xmlFile = resultList.get(0);
				fileInput = FileUtils.openInputStream(xmlFile);
				dataList = (List<Object>) XStreamUtils.fromXML(IOUtils.toString(fileInput, "utf-8"));
				fileInput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return dataList;
	}
	
	/**
	 * @param processId
	 *            流程ID
	 * @param taskDirName
	 *            任务名称文件夹名称
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public ProcessInstanceExt fileSearch(String processId, String taskDirName) {
		ProcessInstanceExt ext = new ProcessInstanceExt();
		InputStream fileInput = null;
		try {
			String filePath = FileCompressConstant.getFileCompressPath() + taskDirName;
			// Unlike fileSearchObject, the name is exact: processId followed by -diProcessXml.xml,
			// for example P1-diProcessXml.xml.
			String fileName = processId + "-diProcessXml.xml";
			List<File> resultList = Lists.newArrayList();
			FileSearcher.findFiles(filePath, fileName, resultList);
			if (CollectionUtils.isNotEmpty(resultList)) {
			    File xmlFile = resultList.get(0);
			    fileInput = FileUtils.openInputStream(xmlFile);
			    List<Object> dataList = (List<Object>) XStreamUtils.fromXML(IOUtils.toString(fileInput, "utf-8"));
			    if(CollectionUtils.isNotEmpty(dataList)){
			        DiProcessDefinition processDefinition = null;
	                List<DiMappingDefinition> diMappingDefinition = new ArrayList<DiMappingDefinition>();
	                // One pass sorts the objects. The last DiProcessDefinition seen becomes the
	                // process definition, every DiMappingDefinition is kept in file order, and
	                // other types are skipped.
	                for(Object entity:dataList){
	                    if (entity instanceof DiProcessDefinition) {
	                        processDefinition = (DiProcessDefinition) entity;
	                        processId = processDefinition.getProcessId();
	                    } else if (entity instanceof DiMappingDefinition) {
	                        DiMappingDefinition dimapping = (DiMappingDefinition) entity;
	                        diMappingDefinition.add(dimapping);
	                    }
	                }
	                ext.setProcessDefinition(processDefinition);
	                ext.setDiMappingDefinition(diMappingDefinition);
			    }
	            fileInput.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// When no file is found, the list is empty or reading fails, the fresh ext is returned
		// with neither setter called.
		return ext;
	}

}
