/*
 * Holds the sub-process instance that Mapping.execute creates for each run.
 */
package com.solbevo.framework.components.cdmp.task.tasks.datamapping;

import com.solbevo.framework.components.cdmp.mapping.MappingInstance;

public class MappingData {

	/**
	 * 子流程处理对象
	 */
	public MappingInstance mappingProcess;
}
