/*
 * Base metadata for a task node. Subclasses supply their attributes through readRep and saveRep
 * and name their Task class through providerTaskClassName. getTaskInstance builds that class by
 * reflection and binds this meta to it. The NodeMeta defaults here pass the input fields through
 * unchanged, accept any input in validation, and report node type NONE and no error handling. They
 * also return null for the parameter list.
 */
package com.solbevo.framework.components.cdmp.task;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.TaskAttributeCollection;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.repository.Repository;
import com.solbevo.framework.components.cdmp.repository.bean.NodeParameter;
import com.solbevo.framework.components.cdmp.repository.bean.TaskAttribute;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDataUtil;

import java.util.List;
import java.util.Map;

public abstract class TaskMeta implements NodeMeta {

	private String id;
	private String name;

	public void readRep(Repository rep) throws CDMPException {

		TaskAttributeCollection tac = null;

		// The abstract readRep receives null here, so implementations must accept a null
		// collection.
		readRep(tac);
	}

	public void saveRep(Repository rep) throws CDMPException {
		// saveRep() must return at least one attribute: a null collection, a null list or an empty
		// list throws IllegalArgumentException.
		TaskAttributeCollection tac = saveRep();

		if (tac == null || tac.getTaskAttributeList() == null
				|| tac.getTaskAttributeList().isEmpty()) {

			throw new IllegalArgumentException("转换组件属性不能为空.");
		}

		String mappingId = null;
		String tranId = null;

		List<TaskAttribute> taskAttrList = tac.getTaskAttributeList();						
		
		for (TaskAttribute taskAttr : taskAttrList) {

			String taskAttributeId = null;

		}
	}

	public abstract void readRep(TaskAttributeCollection tac)
			throws CDMPException;

	// 保存转换组件配置信息
	public abstract TaskAttributeCollection saveRep() throws CDMPException;

	public abstract String providerTaskClassName();

	/**
	 * Loads the class named by providerTaskClassName and calls its no-argument constructor. A
	 * missing class, a failed instantiation, an inaccessible constructor or a class that is not a
	 * Task each end in a RuntimeException.
	 */
	public Task getTaskInstance() {

		String taskClassName = providerTaskClassName();
		try {
			Class cls = Class.forName(taskClassName);

			Object obj = cls.newInstance();

			if (!(obj instanceof Task)) {
				throw new RuntimeException("组件类型定义错误.");
			}

			Task task = (Task) obj;

			// Each call creates a new Task, and all of them are bound to this same meta.
			task.setNodeMeta(this);

			return task;
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("组件定义实现类[" + taskClassName + "]不存在.");
		} catch (InstantiationException e) {
			throw new RuntimeException("根据组件定义类实例化失败.");
		} catch (IllegalAccessException e) {
			throw new RuntimeException("组件定义类不可访问.");
		}
	}

	@Override
	public TaskType getNodeType() {

		return TaskType.NONE;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean supportsErrorHandling() {
		return false;
	}

	@Override
	public RowMeta getOutputRowMeta(RowMeta inputRowMeta) throws CDMPException {
		// A begin node's null input therefore yields null output.
		return inputRowMeta;
	}

	@Override
	public String getNodeName() {
		return this.name;
	}

	@Override
	public void updateNodeMetaParameter(List<NodeParameter> parameters) {

	}

	@Override
	public void validation(List<ValidationResult> remarks,
			Map<Node, RowMeta> inputRowMetaMaps) throws CDMPException {
		// Only the first RowMeta that RowMetaAndDataUtil picks from the map is passed on.
		RowMeta inputRowMeta = RowMetaAndDataUtil.getFirstRowMeta(inputRowMetaMaps);
		this.validation(remarks, inputRowMeta);
	}

	/**
	 * Hook for subclasses; this default adds no remarks.
	 */
	public void validation(List<ValidationResult> remarks, RowMeta inputRowMeta)
			throws CDMPException {

	}

	@Override
	public List<NodeParameter> getAllNodeMetaParameters() {
		// Callers get null, not an empty list, unless a subclass overrides this.
		return null;
	}
}
