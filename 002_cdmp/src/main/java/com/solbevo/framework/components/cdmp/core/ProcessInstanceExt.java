/*
 * Mutable holder for per-instance process state: the process definition, the runtime process,
 * mapping definitions, a search node id, and each node's output row metadata. Getters return the
 * live list and map, not copies, so changes made through them are seen by every holder.
 */
package com.solbevo.framework.components.cdmp.core;

import com.solbevo.framework.components.cdmp.repository.bean.RuntimeProcess;
import com.solbevo.framework.components.cdmp.repository.entity.DiMappingDefinition;
import com.solbevo.framework.components.cdmp.repository.entity.DiProcessDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProcessInstanceExt {
	private DiProcessDefinition processDefinition;
	private RuntimeProcess runtimeProcess;
	/**
	 * Starts as an empty list, but setDiMappingDefinition can replace it with null or with a list
	 * the caller still owns.
	 */
	private List<DiMappingDefinition> diMappingDefinition = new ArrayList<DiMappingDefinition>();
	private String searchNodeId;

	public List<DiMappingDefinition> getDiMappingDefinition() {
		return diMappingDefinition;
	}

	public void setDiMappingDefinition(List<DiMappingDefinition> diMappingDefinition) {
		this.diMappingDefinition = diMappingDefinition;
	}

	/**
	 * Thread-safe map keyed by Node. The ConcurrentHashMap rejects null keys and values, and its
	 * type matches the previous-node map taken by NodeMeta.validation.
	 */
	private Map<Node, RowMeta> outputRowMaps = new ConcurrentHashMap<Node, RowMeta>();

	public String getSearchNodeId() {
		return searchNodeId;
	}

	public void setSearchNodeId(String searchNodeId) {
		this.searchNodeId = searchNodeId;
	}

	public Map<Node, RowMeta> getOutputRowMaps() {
		return outputRowMaps;
	}

	public void setOutputRowMaps(Map<Node, RowMeta> outputRowMaps) {
		this.outputRowMaps = outputRowMaps;
	}

	public DiProcessDefinition getProcessDefinition() {
		return processDefinition;
	}

	public void setProcessDefinition(DiProcessDefinition processDefinition) {
		this.processDefinition = processDefinition;
	}

	public RuntimeProcess getRuntimeProcess() {
		return runtimeProcess;
	}

	public void setRuntimeProcess(RuntimeProcess runtimeProcess) {
		this.runtimeProcess = runtimeProcess;
	}

}
