/*
 * Runs a configured sub-process as one task step and hands back the rows it produces. Each execute
 * builds a fresh MappingInstance from the meta's process id and node parameters. It copies the
 * parent process id, validation result and extension object into that instance. If debug listeners
 * are present, it only passes the instance to each of them. Otherwise it starts the instance and
 * polls once a second until the anonymous MappingListener sets isFinished or isException. The
 * isFinished, isException and retRowList fields are shared between the listener callbacks and the
 * polling loop.
 */
package com.solbevo.framework.components.cdmp.task.tasks.datamapping;

import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.MappingListener;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.debug.MappingDebugListener;
import com.solbevo.framework.components.cdmp.mapping.MappingInstance;
import com.solbevo.framework.components.cdmp.repository.RepositoryProvider;
import com.solbevo.framework.components.cdmp.task.AbstractTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class Mapping extends AbstractTask {

	private MappingMeta meta;
	private MappingData data;
	/**
	 * Written by the listener callbacks and read by the polling loop in execute.
	 */
	private boolean isFinished = false;
	private boolean isException = false;
	
	private List<MappingDebugListener> debugMetaListeners;
	/**
	 * Replaced by the list passed to onFinished and returned by execute; it starts empty and keeps
	 * its value between calls.
	 */
	private List<RowMetaAndData> retRowList=new ArrayList<RowMetaAndData>(); 

	public Mapping() {
		this.data = new MappingData();
		this.meta = new MappingMeta();
		this.debugMetaListeners = new ArrayList<MappingDebugListener>();
	}

	/**
	 * debugMetaListeners stays null here; CollectionUtils.isNotEmpty treats null as empty, so
	 * execute takes the start-and-wait path.
	 */
	public Mapping(MappingData data, MappingMeta meta) {
		this.data = data;
		this.meta = meta;
	}

	@Override
	public void init() throws CDMPException {
	}

	@Override
	public List<RowMetaAndData> execute(List<RowMetaAndData> rowList ) throws CDMPException {

		log.detail("处理子流程任务......");

		// A new instance is built on every call and replaces any earlier one held in data.
		data.mappingProcess = new MappingInstance(RepositoryProvider.produceRepository(), meta
				.getMappingProcessId(), meta.getNodeParameters());
		
		data.mappingProcess.setMappingListener(new MappingListener() {

			@Override
			public void onError() {
				isException=true;
			}

			@Override
			public void onFinished( List<RowMetaAndData> rowList) {
				isFinished=true;
				// The sub-process's result list becomes the return value of execute.
				retRowList=rowList;
				
			}
			
		});
		// Requires a parent process; getParentProcess() is dereferenced without a null check.
		data.mappingProcess.setParentProcessId(this.getParentProcess().getProcessId());
		data.mappingProcess.setValidationResult(this.getParentProcess().getValidationResult());
		data.mappingProcess.setProcessInstanceExt(meta.getProcessInstanceExt());
		// Debug path: the instance is not started here, and execute returns retRowList as left by
		// any earlier run.
		if (CollectionUtils.isNotEmpty(this.debugMetaListeners)) {
			for (MappingDebugListener listener : debugMetaListeners) {
				listener.setDebugMeta(data.mappingProcess);
			}
		} else {
			try {

				// Reset before starting, so flags left from a previous run do not end the wait
				// loop at once.
				isFinished = false;
				isException = false;
				data.mappingProcess.start();
				
				// Exits on either flag; completion is noticed up to one second late.
				while(!isFinished&& !isException){
					Thread.currentThread().sleep(1000);
				}
				
				// An error reported through onError surfaces here as a CDMPException.
				if(isException){
					throw new CDMPException("Mapping 任务出现异常");
				}


			} catch (CDMPException e) {
				log.error("Mapping 任务出现异常.", e);
				throw new CDMPException("Mapping 任务出现异常");
			} catch (InterruptedException e) {
				log.error("Mapping 任务出现异常.", e);
				throw new CDMPException("Mapping 任务出现异常");
			}
		}

		
		return this.retRowList;
	}

	@Override
	public void dispose() throws CDMPException {

		// After dispose, execute would fail on the null data and meta, so no further calls are
		// expected.
		meta = null;
		data = null;
	}

	@Override
	public NodeMeta getNodeMeta() {
		return meta;
	}

	@Override
	public void setNodeMeta(NodeMeta meta) {
		this.meta = (MappingMeta) meta;
	}

	public MappingData getNodeData() {
		return data;
	}

	public List<MappingDebugListener> getDebugMetaListeners() {
		return debugMetaListeners;
	}

	public void setDebugMetaListeners(
			List<MappingDebugListener> debugMetaListeners) {
		this.debugMetaListeners = debugMetaListeners;
	}

}
