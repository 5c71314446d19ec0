/*
 * Moves data-integration definitions between installations as archives. Export gathers process
 * definitions with the mapping definitions their tasks reference, the local resource files of
 * those mappings' transformations, and all dictionary types, database metas and system variables.
 * Each group is written as XStream XML and zipped in a file directory, and those archives are then
 * zipped into one outer archive returned as bytes. Import expands such an archive and saves the
 * process, mapping, database-meta and system-variable XML; in mode 2 it first gives processes,
 * tasks, mappings, transformations and links fresh ids. Subjects travel separately as one
 * in-memory XML document. The file-based methods share the FileCompressConstant directories and
 * one lock, and empty the directories they used in their finally blocks.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.dao.IResourceDao;
import com.solbevo.framework.components.cdmp.repository.entity.DiDatabaseMeta;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingLink;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiSubject;
import com.solbevo.framework.components.cdmp.repository.entity.DiTaskDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiTransformationDefinition;
import com.solbevo.framework.components.cdmp.service.IPublishProcessMigrateService;
import com.solbevo.framework.components.cdmp.service.dto.MigrAttachment;
import com.solbevo.framework.components.cdmp.support.BeanCopyUtils;
import com.solbevo.framework.components.cdmp.support.DateUtil;
import com.solbevo.framework.components.cdmp.support.FileCompressConstant;
import com.solbevo.framework.components.cdmp.support.GenerateKeyUtil;
import com.solbevo.framework.components.cdmp.support.TimeUtil;
import com.solbevo.framework.components.cdmp.support.UUIDUtil;
import com.solbevo.framework.components.cdmp.support.XStreamUtils;
import com.solbevo.framework.components.cdmp.support.ZipUtil;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;
import com.solbevo.framework.components.cdmp.transformation.TranMeta;
import com.solbevo.framework.components.crud.dao.ICRUDDao;
import com.solbevo.framework.components.dictionary.dao.ISysDicTypeDao;
import com.solbevo.framework.components.dictionary.entity.SysDicType;
import com.solbevo.framework.components.resourcemgr.support.ByteToInputStream;
import com.solbevo.framework.components.systemmgr.dao.ISystemVariableDao;
import com.solbevo.framework.components.systemmgr.entry.SystemVariable2Front;
import com.solbevo.framework.components.taskmgr.define.CdmpCallParameter;
import com.solbevo.framework.components.taskmgr.entity.TaskDefine;
import com.solbevo.framework.core.annotation.MethodProtoType;
import com.solbevo.framework.core.annotation.PublishService;
import com.solbevo.framework.core.utils.CollectionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component("processMigrateService")
@PublishService()
public class PublishProcessMigrateService implements IPublishProcessMigrateService{
	
	/**
	 * Serialises exportTaskDefines, exportProcess and importProcess, which all write into and
	 * clean the same shared directories; exportSubject and importSubject do no file work and do
	 * not take it. It must be reentrant because exportTaskDefines calls exportProcess while
	 * already holding it. The hold count then goes to two, and each method's finally releases one.
	 */
	private ReentrantLock lock = new ReentrantLock();
	
	private IResourceDao iResourceDao;
	
	private ICRUDDao iCRUDDao;
	
	private ISysDicTypeDao iSysDicTypeDao;
	
	@Autowired
	private ISystemVariableDao iSystemVariableDao;
	
	@Autowired
	public void setiSysDicTypeDao(ISysDicTypeDao iSysDicTypeDao) {
		this.iSysDicTypeDao = iSysDicTypeDao;
	}

	@Autowired 
	public void setiCRUDDao(ICRUDDao iCRUDDao) {
		this.iCRUDDao = iCRUDDao;
	}

	@Autowired
	public void setiResourceDao(IResourceDao iResourceDao) {
		this.iResourceDao = iResourceDao;
	}

	/**
	 * Exports the processes run by the comma-separated task definitions, plus the task definitions
	 * themselves. All found tasks are written as one XML file and zipped as taskDefine_<uuid>.zip
	 * in the zip directory. The process ids collected from their runtime processes are
	 * de-duplicated, joined with commas and handed to exportProcess, whose attachment is returned.
	 * On any exception the stack trace is printed and an empty attachment is returned.
	 */
	@MethodProtoType
	public MigrAttachment exportTaskDefines(String taskId){
		
		MigrAttachment migrArr = new MigrAttachment();
		
		String[] taskArray = taskId.split(",");
		
		lock.lock();
		try{
			
			List<TaskDefine> taskDefineList = Lists.newArrayList();
			
			List<String> processIds = Lists.newArrayList();
			
			for(String tid : taskArray){
				
				// An id with no stored task definition is skipped, so it adds neither a task nor
				// any process ids.
				TaskDefine taskDefine = iResourceDao.getTaskDefine(tid);
				
				if( null != taskDefine ){
					
					// The call-parameter XML must decode to a CdmpCallParameter. Flagging its
					// runtime processes changes only this decoded object, which is why it is
					// serialised back into the task before the task is exported.
					CdmpCallParameter cdmpCall = (CdmpCallParameter)XStreamUtils.fromXML(taskDefine.getCallParamXml());
					List<Object> runtimeProcesses = cdmpCall.getRuntimeProcesses();
					if( CollectionUtils.isNotEmpty(runtimeProcesses) ){
						for( Object obj : runtimeProcesses ){
							RuntimeProcess runtimeProcess = (RuntimeProcess)obj;
							runtimeProcess.setIfFileStart(true);
							processIds.add(runtimeProcess.getProcessId());
						}
					}
					taskDefine.setCallParamXml(XStreamUtils.toXML(cdmpCall));
					
					taskDefine.initDictionary();
					taskDefineList.add(taskDefine);
				}
			}
			
			String taskDefineFileName = TimeUtil.formatMilliseconds2(System.currentTimeMillis()) + "-taskDefineXml.xml";
			File taskDefineFile = new File(FileCompressConstant.getFileDirPath() + File.separator + taskDefineFileName);
			// The file is named after the formatted current time, and the whole file directory is
			// zipped under the "taskDefine" label. Cleaning the directory right after stops these
			// files from being zipped again by exportProcess.
			FileUtils.writeStringToFile(taskDefineFile, XStreamUtils.toXML(taskDefineList), "utf-8");
			
			String taskDefineZipFileName = FileCompressConstant.getZipfileDirPath() + File.separator + "taskDefine_" + UUIDUtil.getUUIDAsString() +".zip";
			ZipUtil.doZipDirectory(FileCompressConstant.getFileDirPath(), taskDefineZipFileName, "taskDefine");
			
			FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
			
			// Several tasks can run the same process, so duplicates are dropped to avoid exporting
			// it twice. Example: tasks yielding p1, p2 and p2 give "p1,p2". The returned
			// attachment already holds the archive bytes, so the finally below may clear the
			// directories after exportProcess returns.
			processIds = CollectionHelper.removeDuplicateElement(processIds);
			return exportProcess(StringUtils.join(processIds,","));
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
				try{
					// Runs on success and on failure; the unlock sits in an inner finally so the
					// lock is released even when cleaning throws.
					FileUtils.cleanDirectory(new File(FileCompressConstant.getZipfileDirPath()));
					FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
   				}catch(IOException e){
   					e.printStackTrace();
   				}finally{
   					lock.unlock();
   				}
		}
		return migrArr;
	}
	
	/**
	 * Builds the full migration archive for the comma-separated process ids. For each found
	 * process, a list holding the process copy followed by a copy of each referenced mapping is
	 * written to <processId>-diProcessXml.xml. That list is zipped to <uuid>.zip together with the
	 * mappings' transformation resources, and the file directory is then emptied. Sysdic,
	 * databaseMeta and systemVariable archives are made the same way, and all archives are bundled
	 * into DataMigr_<uuid>.zip, whose name and bytes fill the returned attachment. Errors are
	 * printed and leave the attachment unfilled.
	 */
	@MethodProtoType
	public MigrAttachment exportProcess(String processId){
		
		Assert.notNull(processId);
		
		MigrAttachment migrArr = new MigrAttachment();
		
		String[] processArray = processId.split(",");
		
		lock.lock();
		try{
			FileCompressConstant.init();
			for(String proid : processArray){
				
				// Ids with no stored process are skipped and produce no per-process archive.
				DiProcessDefinition diprocess = iResourceDao.loadDiProcessDefinition(proid);
				
				List<Object> dataList = new ArrayList<Object>();
				
				if( null != diprocess ){
					
					dataList.add(BeanCopyUtils.copyBean(diprocess));
					
					Set<DiTaskDefinition> diTaskDefinitions = new HashSet<DiTaskDefinition>();
					diTaskDefinitions = diprocess.getDiTaskDefinitions();
					if(diTaskDefinitions.size() > 0){
						for(DiTaskDefinition taskDefinition : diTaskDefinitions){
							taskDefinition.initDictionary();
							if( StringUtils.isNotEmpty(taskDefinition.getTaskMetaXml()) ){
								
								Object object = XStreamUtils.fromXML(taskDefinition.getTaskMetaXml());
								// Only tasks whose meta XML decodes to a MappingMeta naming a
								// mapping process contribute a mapping; other tasks travel only
								// inside the process copy.
								if( object instanceof MappingMeta ){
									MappingMeta mappingMeta = (MappingMeta)object;
									if( StringUtils.isNotEmpty(mappingMeta.getMappingProcessId()) ){
										DiMappingDefinition dimapping = iResourceDao.loadDiMappingDefinition(mappingMeta.getMappingProcessId());
										if( null != dimapping ){
											Set<DiTransformationDefinition> diTransformationDefinitions = new HashSet<DiTransformationDefinition>();
											diTransformationDefinitions = dimapping.getDiTransformationDefinitions();
											if(diTransformationDefinitions.size() > 0){
												for(DiTransformationDefinition ditrans : diTransformationDefinitions){
													ditrans.initDictionary();
													TranMeta tranMeta = ditrans.getTranMeta();
													if( null != tranMeta ){
														List<File> resourceList = tranMeta.getAllLocalResources();
														if( CollectionUtils.isNotEmpty(resourceList) ){
															
															// Resources are flattened into one directory per
															// process, named after the process, so same-named
															// files from different transformations land on one
															// path. Import passes this same process name to
															// importResourceFile.
															String  resourceDirName = diprocess.getName();
															String  resourceDirPath = FileCompressConstant.getFileDirPath();
															File resourceFile = new File( resourceDirPath + File.separator + resourceDirName );
															if(!resourceFile.exists() ){  
																resourceFile.mkdir();
															}
															
															for ( File file : resourceList ){
																// Local resource files that no longer exist are
																// skipped without error.
																if ( file.exists() ) {
																	FileInputStream fileInput = FileUtils.openInputStream(file);
																	String pathName = resourceDirPath + File.separator + resourceDirName + File.separator;
																	pathName += file.getName();
																	FileUtils.writeByteArrayToFile(new File(pathName),
																			ByteToInputStream.input2byte(fileInput));
																}
															}
														}
													}
												}
											}
											// A mapping referenced by several tasks is loaded and
											// appended once per task, so the list can hold
											// repeats. Its transformations have had initDictionary
											// run before the copy is taken.
											dataList.add(BeanCopyUtils.copyBean(dimapping));
										}
									}
								}
							}
						}
					}
				
				// The -diProcessXml.xml suffix is one of the three suffixes importProcess looks
				// for when picking files to read.
				String diProcessFileName = diprocess.getProcessId() + "-diProcessXml.xml";
				File diProcessFile = new File(FileCompressConstant.getFileDirPath() + File.separator + diProcessFileName);
				FileUtils.writeStringToFile(diProcessFile, XStreamUtils.toXML(dataList), "utf-8");
				
				String zipFileName = FileCompressConstant.getZipfileDirPath() + File.separator + UUIDUtil.getUUIDAsString() +".zip";
				// The resource subdirectory sits inside the file directory and is zipped with the
				// XML. Cleaning afterwards keeps one process's files out of the next process's
				// archive.
				ZipUtil.doZipDirectory(FileCompressConstant.getFileDirPath(), zipFileName, diprocess.getName());
				
				FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
				}
			}
			
			// Every dictionary type is exported whatever processes were chosen. importProcess does
			// not pick up the -sysdicXml.xml name.
			List<SysDicType> sysdicTypeList = iSysDicTypeDao.loadAll();
			
			String sysdicFileName = TimeUtil.formatMilliseconds2(System.currentTimeMillis()) + "-sysdicXml.xml";
			File sysdicFile = new File(FileCompressConstant.getFileDirPath() + File.separator + sysdicFileName);
			FileUtils.writeStringToFile(sysdicFile, XStreamUtils.toXML(sysdicTypeList), "utf-8");
			
			String sysdicZipFileName = FileCompressConstant.getZipfileDirPath() + File.separator + "sysdic_" + UUIDUtil.getUUIDAsString() + ".zip";
			ZipUtil.doZipDirectory(FileCompressConstant.getFileDirPath(), sysdicZipFileName, "sysdic");
			
			FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
			
			List<DiDatabaseMeta> databaseMetaList = iResourceDao.getDiDatabaseMetas();
			
			// With no database metas at all, no databaseMeta archive is created.
			if( CollectionUtils.isNotEmpty(databaseMetaList) ){
			
				for( DiDatabaseMeta diDatabaseMeta : databaseMetaList ){
					diDatabaseMeta.initDictionary();
				}
				
				String databaseMetaFileName = TimeUtil.formatMilliseconds2(System.currentTimeMillis()) + "-databaseMetaXml.xml";
				File databaseMetaFile = new File(FileCompressConstant.getFileDirPath() + File.separator + databaseMetaFileName);
				FileUtils.writeStringToFile(databaseMetaFile, XStreamUtils.toXML(databaseMetaList), "utf-8");
				
				String databaseMetaZipFileName = FileCompressConstant.getZipfileDirPath() + File.separator + "databaseMeta_" + UUIDUtil.getUUIDAsString() + ".zip";
				ZipUtil.doZipDirectory(FileCompressConstant.getFileDirPath(), databaseMetaZipFileName, "databaseMeta");
				
				FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
			}
			
			List<SystemVariable2Front> systemVariableList = iSystemVariableDao.queryAllSystemVariable();
			
			String systemVariableFileName = TimeUtil.formatMilliseconds2(System.currentTimeMillis()) + "-systemVariableXml.xml";
			File systemVariableFile = new File(FileCompressConstant.getFileDirPath() + File.separator + systemVariableFileName);
			FileUtils.writeStringToFile(systemVariableFile, XStreamUtils.toXML(systemVariableList), "utf-8");
			
			String systemVariableZipFileName = FileCompressConstant.getZipfileDirPath() + File.separator + "systemVariable_" + UUIDUtil.getUUIDAsString() + ".zip";
			ZipUtil.doZipDirectory(FileCompressConstant.getFileDirPath(), systemVariableZipFileName, "systemVariable");
			
			FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
			
			String zipPath = FileCompressConstant.getZipWorkPath() + File.separator;
			String zipFileName = "DataMigr_" + UUIDUtil.getUUIDAsString() +".zip";
			// By now the per-kind archives sit in the zip directory; they are bundled into the
			// outer archive in the work path.
			ZipUtil.doZipDirectory(FileCompressConstant.getZipfileDirPath(), zipPath+zipFileName, null);
			
			FileUtils.cleanDirectory(new File(FileCompressConstant.getZipfileDirPath()));
    			
			migrArr.setFileName(zipFileName);
			// The bytes are read into memory here because the finally below wipes the work path
			// before the caller gets the attachment.
			migrArr.setContentAtt(FileUtils.readFileToByteArray(new File(zipPath+zipFileName)));
			
		}catch(IOException e){
   			e.printStackTrace();
   		}catch(Exception ex){
   			ex.printStackTrace();
   		}finally{
   			try {
   				// All three directories are emptied whether or not export succeeded; the unlock is
   				// in an inner finally so a cleaning failure cannot leave the lock held.
   				FileUtils.cleanDirectory(new File(FileCompressConstant.getZipWorkPath()));
   				FileUtils.cleanDirectory(new File(FileCompressConstant.getZipfileDirPath()));
   				FileUtils.cleanDirectory(new File(FileCompressConstant.getFileDirPath()));
   				}catch(IOException e){
   					e.printStackTrace();
   				}finally{
   					lock.unlock();
   				}
   		}
   		
		return migrArr;
	}
	
	/**
	 * Imports an archive made by exportProcess and returns the ids of the imported processes
	 * joined by commas, or null when there are none or migrAtt is null. Mode 2 imports processes
	 * and mappings as new copies; any other mode saves them under their archived ids. A non-empty
	 * subjectId moves processes, tasks, mappings and transformations into that subject. Failures
	 * are printed and rethrown wrapped in a RuntimeException, and the unzip directory is cleared
	 * and the lock released either way.
	 */
	@MethodProtoType
	public String importProcess(MigrAttachment migrAtt, String subjectId, int mode ){
		
		StringBuffer processId = new StringBuffer();
		
		String filePath = FileCompressConstant.getUnZipDirPath();
		
		InputStream fileInput = null;
		
		lock.lock();
		
		try{
			if( null != migrAtt ){
				FileCompressConstant.init();
				
				String fileName = "cdmp_"+TimeUtil.formatMilliseconds2(System.currentTimeMillis())+".zip";
				String pathname = filePath + File.separator + fileName;
				
				File file = new File(pathname);  
				// The uploaded bytes are written to a time-named zip in the unzip directory and
				// expanded there.
				FileUtils.writeByteArrayToFile(file, migrAtt.getContentAtt());
				
				ZipUtil.unZip(pathname, filePath+File.separator);
				
				String[] extensions = {"zip"};
				// Every .zip under the directory, the inner per-kind archives among them, is
				// expanded into the same directory, so all their XML files can then be found by
				// one recursive listing.
				Collection files = FileUtils.listFiles(new File(filePath), 
						extensions, true);
				Iterator iterator = files.iterator();
				while (iterator.hasNext()) {
					File unZipfile= (File)iterator.next();
					ZipUtil.unZip(unZipfile.getPath(), filePath+File.separator);
				} 
				
				String[] extxml = {"xml"};
				Collection xmlfiles = FileUtils.listFiles(new File(filePath), 
						extxml, true);
				Iterator iterator2 = xmlfiles.iterator();
				while (iterator2.hasNext()) {
					File zipfile= (File)iterator2.next();
					// Only process, database-meta and system-variable files are read; the sysdic
					// and taskDefine XML are ignored. Each matching file is decoded and saved on
					// its own.
					if( zipfile.getName().indexOf("-diProcessXml.xml") != -1 
							|| zipfile.getName().indexOf("-databaseMetaXml.xml") != -1
							|| zipfile.getName().indexOf("-systemVariableXml.xml") != -1){
						fileInput = FileUtils.openInputStream(zipfile);
						List<Object> dataList  = (List<Object>)XStreamUtils.fromXML(IOUtils.toString(fileInput, "utf-8"));
						// fromXML gives null for a file that does not read
						if( dataList == null ){
							throw new IOException("文件[" + zipfile.getName() + "]读取失败.");
						}
						if( CollectionUtils.isNotEmpty(dataList) ){
							
							List<DiProcessDefinition> diProcessDataList = Lists.newArrayList();
							List<DiMappingDefinition> diMappingDataList = Lists.newArrayList();
							List<DiDatabaseMeta> diDatabaseMetaList = Lists.newArrayList();
							List<SystemVariable2Front> systemVariableDataList = Lists.newArrayList();
							
							for( Object entity : dataList ){
								if( entity instanceof DiProcessDefinition ){
									
									DiProcessDefinition diprocess = (DiProcessDefinition)entity;
									
									if (StringUtils.isNotEmpty(subjectId)){
										diprocess.setSubjectId(subjectId);
									}
									
									// Ids are recorded before mode 2 replaces them, so the result
									// lists the ids found in the archive. Each id gets a leading
									// comma that is stripped once at the end.
									processId.append("," + diprocess.getProcessId());
									
									Set<DiTaskDefinition> diTaskDefinitions = new HashSet<DiTaskDefinition>();
									diTaskDefinitions = diprocess.getDiTaskDefinitions();
									if(diTaskDefinitions.size() > 0){
										for(DiTaskDefinition diTaskDefinition : diTaskDefinitions){
											
											diTaskDefinition.doAfter();
											
											if (StringUtils.isNotEmpty(subjectId)) {
												diTaskDefinition.setSubjectId(subjectId);
											}
										}
									}
									
									// Receives the process name, which export used as the name of
									// the resource subdirectory.
									FileCompressConstant.importResourceFile( diprocess.getName() );
									
									diProcessDataList.add(diprocess);
									
								}else if( entity instanceof DiMappingDefinition ){
									
									DiMappingDefinition dimapping = (DiMappingDefinition)entity;
									
									if (StringUtils.isNotEmpty(subjectId)){
										dimapping.setSubjectId(subjectId);
									}
									Set<DiTransformationDefinition> diTransformationDefinitions = new HashSet<DiTransformationDefinition>();
									diTransformationDefinitions = dimapping.getDiTransformationDefinitions();
									if(diTransformationDefinitions.size() > 0){
										for(DiTransformationDefinition ditrans : diTransformationDefinitions){
											
											ditrans.doAfter();
											
											if (StringUtils.isNotEmpty(subjectId)) {
												ditrans.setSubjectId(subjectId);
											}
										}
									}
									
									diMappingDataList.add(dimapping);
								}else if( entity instanceof DiDatabaseMeta ){
									
									DiDatabaseMeta diMeta = (DiDatabaseMeta)entity;
									diMeta.doAfter();
									diDatabaseMetaList.add(diMeta);
									
								}else if( entity instanceof SystemVariable2Front ){
									
									systemVariableDataList.add((SystemVariable2Front)entity);
								}
							}
							
							// Re-keying runs per file. It can match a task to its mapping only
							// because export writes a process and its mappings into the same file.
							if( mode == 2 ){
								
								buildImportDataList( diProcessDataList, diMappingDataList );
							}
							
							// Empty lists are skipped. Processes are saved before mappings, then
							// database metas and system variables through their own DAOs.
							if (CollectionUtils.isNotEmpty(diProcessDataList)) {
								iCRUDDao.saveOrUpdateObject(diProcessDataList);
							}
							
							if (CollectionUtils.isNotEmpty(diMappingDataList)) {
								iCRUDDao.saveOrUpdateObject(diMappingDataList);
							}
							
							if (CollectionUtils.isNotEmpty(diDatabaseMetaList)) {
								iResourceDao.saveOrUpdateDatabaseMeta(diDatabaseMetaList);
							}
							
							if (CollectionUtils.isNotEmpty(systemVariableDataList)) {
								iSystemVariableDao.saveOrUpdateSystemVariable(systemVariableDataList);
							}
						}
						// Each file's stream is closed after its entities are saved; the finally
						// also closes the last stream opened.
						fileInput.close();
					}
				}
				
			}
		}catch(IOException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(SecurityException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(IllegalArgumentException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(NoSuchMethodException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(IllegalAccessException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(InvocationTargetException e){
   			e.printStackTrace();
   			throw new RuntimeException("流程导入失败.", e);
   		}catch(Exception ex){
   			ex.printStackTrace();
   			throw new RuntimeException("流程导入失败.", ex);
   		}finally{
   			try {
   				if( null != fileInput ){
   					fileInput.close();
   				}
   				FileUtils.cleanDirectory(new File(filePath));
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				lock.unlock();
			}
   		}
		
		// Example: processes a and b build ",a,b"; deleting the first character returns "a,b".
		if( processId.length() > 0 ){
			return processId.delete(0,1).toString();
		}
		
		return null;
	}
	
	/**
	 * Exports a subject with its processes and the mappings their tasks reference as one XStream
	 * XML document held in memory, without the work directories or the lock. The list holds the
	 * subject copy when found, copies of all its processes, then one mapping copy per referencing
	 * task, so shared mappings repeat. Unlike exportProcess, no resource files, dictionaries,
	 * database metas or system variables are included.
	 */
	@MethodProtoType
	public MigrAttachment exportSubject(String subjectId){
		
		MigrAttachment migrArr = new MigrAttachment();
		
		List<Object> dataList = new ArrayList<Object>();
		
		DiSubject diSubject = iResourceDao.loadDiSubject(subjectId);
		
		if( null != diSubject ){
			
			dataList.add(BeanCopyUtils.copyBean(diSubject));
		}
		
		List<DiProcessDefinition> diproList = iResourceDao.loadDiProcessDefinitionBySubjectId( subjectId );
		if( !diproList.isEmpty() ){
			
			dataList.addAll((List<Object>) BeanCopyUtils.copyBean(diproList));
			
			for ( DiProcessDefinition diprocess : diproList ){
			
				if( null != diprocess ){
					
					Set<DiTaskDefinition> diTaskDefinitions = new HashSet<DiTaskDefinition>();
					diTaskDefinitions = diprocess.getDiTaskDefinitions();
					if(diTaskDefinitions.size() > 0){
						for(DiTaskDefinition taskDefinition : diTaskDefinitions){
							taskDefinition.initDictionary();
							if( StringUtils.isNotEmpty(taskDefinition.getTaskMetaXml()) ){
								
								Object object = XStreamUtils.fromXML(taskDefinition.getTaskMetaXml());
								if( object instanceof MappingMeta ){
									MappingMeta mappingMeta = (MappingMeta)object;
									if( StringUtils.isNotEmpty(mappingMeta.getMappingProcessId()) ){
										DiMappingDefinition dimapping = iResourceDao.loadDiMappingDefinition(mappingMeta.getMappingProcessId());
										if( null != dimapping ){
											Set<DiTransformationDefinition> diTransformationDefinitions = new HashSet<DiTransformationDefinition>();
											diTransformationDefinitions = dimapping.getDiTransformationDefinitions();
											if(diTransformationDefinitions.size() > 0){
												for(DiTransformationDefinition ditrans : diTransformationDefinitions){
													ditrans.initDictionary();
												}
											}
											dataList.add(BeanCopyUtils.copyBean(dimapping));
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		migrArr.setFileName(DateUtil.dateToStr(new Date())+"-MigrAttachment.xml");
		try {
			// IOUtils.toByteArray(String) encodes with the platform default charset. importSubject
			// decodes with the default charset too, so both ends must share one.
			migrArr.setContentAtt(IOUtils.toByteArray(XStreamUtils.toXML(dataList)));
		} catch (IOException e) {

			e.printStackTrace();
		}
		return migrArr;
	}
	
	/**
	 * Reads the XML made by exportSubject and saves each entity on its own, in list order: the
	 * subject first, then processes, then mappings. Ids are kept as exported, read errors are only
	 * printed, and the method always returns null.
	 */
	@MethodProtoType
	public String importSubject(MigrAttachment migrAtt ){
		
		try {
			
			List<Object> dataList = (List<Object>)XStreamUtils.fromXML(IOUtils.toString(migrAtt.getContentAtt()));
			
			for( Object entity : dataList ){

				iCRUDDao.saveOrUpdateObject(Collections.singletonList(entity));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Deletion is delegated entirely to the resource DAO, whose result is returned unchanged.
	 */
	@MethodProtoType
	public boolean deleteProcess(String processId) {
		return iResourceDao.deleteProcess(processId);
	}

	/**
	 * Re-keys the processes and mappings of one imported file in place so that saving them creates
	 * copies beside the originals. Each process gets a new id, a new process-group id, fresh dates
	 * and a name suffixed with a marker and a 14-digit yyyyMMddHHmmss timestamp. Each of its tasks
	 * gets a new id and points at the new process. The mapping a task names is given a new id, and
	 * its transformations, its links and the process shape XML are rewritten so each old
	 * transformation id becomes its new one. Nothing happens unless both lists are non-empty.
	 */
	private void buildImportDataList( List<DiProcessDefinition> diProcessDataList,
			List<DiMappingDefinition> diMappingDataList ) throws Exception {
		
		if( CollectionUtils.isNotEmpty(diProcessDataList)
				&& CollectionUtils.isNotEmpty(diMappingDataList) ){
			
			for( DiProcessDefinition diProcessDef : diProcessDataList ){
				
				String newProcessId = GenerateKeyUtil.gen32UID();
					
				diProcessDef.setProcessId( newProcessId );
				
				String dateStr = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());//获取当前时间并且转换成指定样式的字符串
				diProcessDef.setName( diProcessDef.getName() + "_新增" + dateStr );
				
				diProcessDef.setCreatedDate(new java.util.Date());
				diProcessDef.setModifiedDate(new java.util.Date());
				
				diProcessDef.setProcessGroupId(GenerateKeyUtil.gen32UID());
				
				Set<DiTaskDefinition> diTaskDefinitions = diProcessDef.getDiTaskDefinitions();
				
				if( CollectionUtils.isNotEmpty(diTaskDefinitions) ){
					
					for ( DiTaskDefinition diTaskDef : diTaskDefinitions ){
						
						String newTaskId = GenerateKeyUtil.gen32UID();
						diTaskDef.setTaskId(newTaskId);
						
						diTaskDef.setProcessId(newProcessId);
						
						diTaskDef.setCreatedDate(new java.util.Date());
						diTaskDef.setModifiedDate(new java.util.Date());
						diTaskDef.initDictionary();
						
						// Every task of a process must carry a MappingMeta, or this cast throws.
						// The meta's id is kept equal to the new task id.
						MappingMeta mappingMeta =  (MappingMeta)diTaskDef.getTaskMeta();
						mappingMeta.setId(newTaskId);
						
						final String mappingProcessId = mappingMeta.getMappingProcessId();
						
						// The lookup uses each mapping's current id. Once a mapping has been
						// re-keyed for one task, a later task naming the same old id no longer
						// finds it and keeps its old mapping reference.
						DiMappingDefinition diMappingDef = (DiMappingDefinition)CollectionUtils.find(diMappingDataList, new Predicate(){
							
							public boolean evaluate(Object candidate){
									DiMappingDefinition diMapping = (DiMappingDefinition)candidate;
									if( diMapping.getMappingId().equals( mappingProcessId ) ){
										return true;
									}
								return false;
							}
						});
						
						if( diMappingDef != null ){
							
							int index = diMappingDataList.indexOf( diMappingDef );
							
							String newMappingId = GenerateKeyUtil.gen32UID();
							diMappingDef.setMappingId( newMappingId );
							
							Set<DiTransformationDefinition> diTransformationDefinitions = diMappingDef.getDiTransformationDefinitions();
							Set<DiMappingLink> diMappingLinks = diMappingDef.getDiMappingLinks();
							
							// Maps each old transformation id of this mapping to its new id; the
							// XML rewrites and the link remapping below use it.
							Map<String, String> newIds = Maps.newHashMap();
							
							if( CollectionUtils.isNotEmpty(diTransformationDefinitions) ){
							
								for( DiTransformationDefinition diTransformationDef : diTransformationDefinitions ){
								
									diTransformationDef.setMappingId( newMappingId );
									
									String newTransId = GenerateKeyUtil.gen32UID();
									newIds.put( diTransformationDef.getTransId(), newTransId );
									
									diTransformationDef.setTransId( newTransId );
									
									diTransformationDef.setCreatedDate(new java.util.Date());
									diTransformationDef.setModifiedDate(new java.util.Date());
									diTransformationDef.initDictionary();
									
									TranMeta tranMeta = diTransformationDef.getTranMeta();
									tranMeta.setId(newTransId);
									
									diTransformationDef.setTranMeta(tranMeta);
									diTransformationDef.doAfter();
								}
								
								// Needs a second pass because the rewrite substitutes every entry
								// of newIds, and that map is complete only after the first pass.
								// replaceAll treats each old id as a regular expression.
								for( DiTransformationDefinition diTransformationDef : diTransformationDefinitions ){
									
									diTransformationDef.doAfter();
									
									String tranMetaXml = diTransformationDef.getTranMetaXml();
									Iterator it = newIds.entrySet().iterator();
									while(it.hasNext()){
										Map.Entry e = (Map.Entry)it.next();
										tranMetaXml = tranMetaXml.replaceAll((String)e.getKey(), (String)e.getValue());
									}
									
									diTransformationDef.setTranMetaXml(tranMetaXml);
									diTransformationDef.initDictionary();
								}
							}
								
							if( CollectionUtils.isNotEmpty(diMappingLinks) ){
								
								for( DiMappingLink diMappingLink : diMappingLinks ){
									
									String newMappingLinkId = GenerateKeyUtil.gen32UID();
									diMappingLink.setMappingLinkId( newMappingLinkId );
									diMappingLink.setMappingId( newMappingId );
									// Link endpoints go through newIds; an endpoint whose id is
									// not one of this mapping's transformations becomes null.
									diMappingLink.setFromTransId( newIds.get(diMappingLink.getFromTransId()) );
									diMappingLink.setToTransId( newIds.get(diMappingLink.getToTransId()) );
								}
							}
								
							// The task meta now names the new mapping id, so the saved task points
							// at the copied mapping, not the original.
							mappingMeta.setMappingProcessId( newMappingId );
							diTaskDef.setTaskMeta(mappingMeta);
							
							diTaskDef.doAfter();
							
							diMappingDataList.set(index, diMappingDef);
							
							// The process diagram XML gets the same old-to-new substitution, once
							// for each task whose mapping was found, each time with that mapping's
							// ids.
							if( MapUtils.isNotEmpty(newIds) ){
								
								String shapeXml = diProcessDef.getShapeXml();
								Iterator it = newIds.entrySet().iterator();
								while(it.hasNext()){
									Map.Entry e = (Map.Entry)it.next();
									shapeXml = shapeXml.replaceAll((String)e.getKey(), (String)e.getValue());
								}
								
								diProcessDef.setShapeXml(shapeXml);
							}
						}
					}
				}
			}
		}
		
	}
}
