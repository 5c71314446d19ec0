/*
 * Configuration for the sub-process task, giving the sub-process id, its node parameters and an
 * extension object. readRep and saveRep persist only mappingProcessId. For design time,
 * getInstance lazily builds and caches a MappingInstance. getOutputRowMeta and validation use that
 * instance, which is separate from the one Mapping.execute creates with node parameters.
 */
package com.solbevo.framework.components.cdmp.task.tasks.datamapping;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.ProcessInstanceExt;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.task.TaskMeta;
import com.solbevo.framework.components.cdmp.transformation.AbstractTransformation;
import com.solbevo.framework.core.annotation.SerializableClass;

import java.util.List;

@SerializableClass
public class MappingMeta extends TaskMeta {

	/**
	 * 子流程识别ID
	 */
	private String mappingProcessId;
	/**
	 * 子流程参数
	 */
	private List<NodeParameter> nodeParameters;
	/**
	 * 子流程对象
	 */
	private MappingInstance instance;
	
	/**
	 * Non-null by default; it is passed to both the cached instance and the runtime instance.
	 */
	private ProcessInstanceExt processInstanceExt = new ProcessInstanceExt();
	
	/**
	 * Not written by saveRep or read by readRep, so it is false after reloading.
	 */
	private boolean isNeedReturn;

	public ProcessInstanceExt getProcessInstanceExt() {
		return processInstanceExt;
	}

	public void setProcessInstanceExt(ProcessInstanceExt processInstanceExt) {
		this.processInstanceExt = processInstanceExt;
	}
	
	@Override
	public void readRep(TaskAttributeCollection attrCol) throws CDMPException {
		
		// Only the process id is restored; nodeParameters and processInstanceExt keep their
		// current values.
		mappingProcessId = attrCol.getAttributeForString("mappingProcessId");

	}

	@Override
	public TaskAttributeCollection saveRep() throws CDMPException {
		
		final TaskAttributeCollection tac = new TaskAttributeCollection();
		
		tac.addAttribute("mappingProcessId", mappingProcessId);
		
		return tac;
	}

	@Override
	public boolean isProcessEachRow() {
		return false;
	}

	public String getMappingProcessId() {
		return mappingProcessId;
	}

	public void setMappingProcessId(String mappingProcessId) {
		this.mappingProcessId = mappingProcessId;
	}

	/**
	 * 父任务是否需要等待返回
	 */
	public boolean isNeedReturn() {
		return isNeedReturn;
	}

	public void setNeedReturn(boolean isNeedReturn) {
		this.isNeedReturn = isNeedReturn;
	}

	public List<NodeParameter> getNodeParameters() {
		return nodeParameters;
	}

	public void setNodeParameters(List<NodeParameter> nodeParameters) {
		this.nodeParameters = nodeParameters;
	}

	@Override
	public RowMeta getOutputRowMeta(final RowMeta inputRowMeta)
			throws CDMPException {
		
		RowMeta result = new RowMeta();
		// The cached instance is reused, so a later change to mappingProcessId does not reach it.
		MappingInstance instance = getInstance();
		
		instance.setProcessInstanceExt(this.getProcessInstanceExt());
		// The meta-info run happens only while the instance is unfinished. If it is still
		// unfinished afterwards, an empty RowMeta is returned.
		if(!instance.isProcessFinished()){
			instance.startProcessMetaInfo("", null);
		}
		
		if(instance.isProcessFinished()){
			// Row metas of all end nodes are merged in node-list order. Each end node is cast to
			// AbstractTransformation, and end nodes with a null last row meta are skipped.
			for(Node node:instance.getNodeList()){
				if(node.isEndNode()){
					RowMeta temp=((AbstractTransformation)node).getLastRowMetaOfNode();
					if(temp!=null){
						result.addRowMeta(((AbstractTransformation)node).getLastRowMetaOfNode());
					}
					
				}
			}
		}
		
		return result;
	}

	@Override
	public void validation(List<ValidationResult> remarks,
			final RowMeta inputRowMeta) throws CDMPException {
		MappingInstance instance = getInstance();
		// inputRowMeta is not used; the sub-process's own validation results are appended to
		// remarks.
		remarks.addAll(instance.startProcessValidation());

	}

	@Override
	public List<NodeParameter> getAllNodeMetaParameters() {
	
		return null;
	}

	public MappingInstance getInstance() {
		// Built lazily with the two-argument constructor, without node parameters.
		if (instance == null) {
			instance = new MappingInstance(RepositoryProvider.produceRepository(), mappingProcessId);
		}
		return instance;
	}

	@Override
	public String providerTaskClassName() {
		// Must match the fully qualified name of Mapping.
		return "com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping";
	}


}
