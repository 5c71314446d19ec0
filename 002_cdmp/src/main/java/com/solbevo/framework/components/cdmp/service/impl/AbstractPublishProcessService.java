/*
 * Shared base for services that build runnable mapping or process instances. getInstatnce picks
 * the kind from an integer type. Each builder takes a repository, either the one
 * RepositoryProvider produces or a new FileRepository, and passes node parameters on only when
 * there are some. Subclasses also get a logger, the request-instance map from
 * RequestInstatnceMapHandler, a monitoring switch read from configuration and a generator for
 * client ids.
 */
package com.solbevo.framework.components.cdmp.service.impl;

import com.solbevo.framework.components.cdmp.core.BaseProcessInstance;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.process.ProcessInstance;
import com.solbevo.framework.components.cdmp.repository.FileRepository;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.service.util.RequestInstatnceMapHandler;
import com.solbevo.framework.components.cdmp.support.Constants;
import com.solbevo.framework.components.cdmp.support.DateUtil;
import com.solbevo.framework.core.log.CommonLogFactory;
import com.solbevo.framework.core.log.ILog;
import com.solbevo.framework.core.support.ConfigurationHelper;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/*****
 * 
 * 类描述 基础数据传输服务实现类：处理mapping和流程的关键参数
 * 
 */
public abstract class AbstractPublishProcessService {
	protected ILog log = CommonLogFactory
			.getLog("com.solbevo.framework");
	/**
	 * Taken from RequestInstatnceMapHandler when each service object is built instead of being
	 * created here, so subclasses work on whatever map the handler hands out.
	 */
	protected Map<String, BaseProcessInstance> requestInstatnceMap = RequestInstatnceMapHandler
			.getRequestInstatnceMap();
	/**
	 * 流程实例：是否要打印各个步骤的监控信息
	 */
	protected boolean isProcessMonitor = Boolean
			.valueOf(ConfigurationHelper.getConfigInfo("processMonitor"));

	/****
	 * 按类型获取mapping或流程实例
	 * 
	 * @param type
	 *            (Constants.MAPPING_TYPE-表示mapping,Constants.PROCESS_TYPE-表示process)
	 */
	protected BaseProcessInstance getInstatnce(String processId, int type,
			List<NodeParameter> parameters) {
		// Any type other than the mapping or process constant throws a RuntimeException naming the
		// bad value, so this method never returns null.
		BaseProcessInstance instance = null;
		if (type == Constants.MAPPING_TYPE) {
			instance = getMappingInstance(processId, parameters);
		} else if (type == Constants.PROCESS_TYPE) {
			instance = getProcessInstance(processId, parameters);
		} else {
			throw new RuntimeException("流程类型不合法:" + type);
		}
		return instance;
	}

	/**
	 * 获取mapping 实例,指定了repository
	 */
	protected MappingInstance getMappingInstance(String mappingId,
			List<NodeParameter> parameters) {
		Repository repository =  getRepository();
		MappingInstance mappingInstance;
		// A null list and an empty list both go to the constructor without parameters, so an empty
		// list is never passed on.
		if (parameters != null && !parameters.isEmpty()) {
			mappingInstance = new MappingInstance(repository, mappingId,
					parameters);
		} else {
			mappingInstance = new MappingInstance(repository, mappingId);
		}

		return mappingInstance;
	}

	/**
	 * 获取file的mapping 实例,指定了repository
	 */
	protected MappingInstance getFileMappingInstance(String mappingId,
			List<NodeParameter> parameters) {
		// Works like getMappingInstance but reads from a newly created file repository instead of
		// the provider's repository.
		FileRepository repository = FileRepository.newInstance();
		MappingInstance mappingInstance;
		if (parameters != null && !parameters.isEmpty()) {
			mappingInstance = new MappingInstance(repository, mappingId,
					parameters);
		} else {
			mappingInstance = new MappingInstance(repository, mappingId);
		}

		return mappingInstance;
	}

	/**
	 * 获取流程实例,指定了repository
	 */
	protected ProcessInstance getProcessInstance(String processId,
			List<NodeParameter> parameters) {
		// Asks the provider for a repository on every call; nothing is cached in this class.
		Repository repository =  getRepository();
		ProcessInstance processInstance;
		if (parameters != null && !parameters.isEmpty()) {
			processInstance = new ProcessInstance(repository, processId,
					parameters);
		} else {
			processInstance = new ProcessInstance(repository, processId);
		}
		return processInstance;
	}

	/**
	 * 获取file的流程实例,指定了repository
	 */
	protected ProcessInstance getFileProcessInstance(String processId,
			List<NodeParameter> parameters) {
		FileRepository repository = FileRepository.newInstance();
		ProcessInstance processInstance;
		if (parameters != null && !parameters.isEmpty()) {
			processInstance = new ProcessInstance(repository, processId,
					parameters);
		} else {
			processInstance = new ProcessInstance(repository, processId);
		}
		return processInstance;
	}

	/**
	 * 获取仓储管理
	 * 
	 * @return
	 */
	protected Repository getRepository() {
		return RepositoryProvider.produceRepository();
	}

	/***
	 * 生成客户端Id，使用当前时间+随机UUID
	 * 
	 * @return
	 */
	protected String genClientId() {
		// The id is the current time text, then "@@", then the 32 hex digits of a random UUID with
		// its hyphens removed; the random part keeps ids distinct even when the time text is the
		// same.
		String startTime = DateUtil.getCurrentTimeForString();
		String clientId = startTime + "@@"
				+ UUID.randomUUID().toString().replaceAll("-", "");
		return clientId;
	}

}
