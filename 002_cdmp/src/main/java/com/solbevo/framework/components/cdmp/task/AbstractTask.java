/*
 * Base for task nodes in a process. A task runs once all its predecessor nodes have reported,
 * reads their rows from the ProcessContext and publishes its own. start() or the last
 * onSignalEvent() calls enter(), which runs doExecute() to pass rows through execute() and store
 * the result. enter() then calls leave() to tell NodeListeners the node finished, or sends
 * failures to their onError instead. processNodeMetaInfo() waits on the same predecessor count but
 * only works out field metadata, publishing one placeholder row for later nodes.
 */
package com.solbevo.framework.components.cdmp.task;

import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeListener;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowListener;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.support.RowDataUtil;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.Mapping;
import com.solbevo.framework.components.cdmp.task.tasks.datamapping.MappingMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public abstract class AbstractTask extends AbstractNode implements Task {
	/**
	 * Counts reports from predecessor nodes. onSignalEvent and processNodeMetaInfo both increment
	 * it and compare it with getPreviousNodes().size().
	 */
	private int nrOfFinishedPreviousTask;
	private boolean needGetOutputRowMeta;
	/**
	 * Set by processNodeMetaInfo: null for a begin node, and left unchanged when the predecessor
	 * row set is empty.
	 */
	private RowMeta inputRowMeta;
	/**
	 * 是否需要获取输出字段
	 */
	public boolean isNeedGetOutputRowMeta() {
		return needGetOutputRowMeta;
	}

	/**
	 * Set the need get output row meta flag.
	 * 
	 * @param needGetOutputRowMeta
	 *            the flag needGetOutputRowMeta to set
	 */
	public void setNeedGetOutputRowMeta(boolean needGetOutputRowMeta) {
		this.needGetOutputRowMeta = needGetOutputRowMeta;
	}
	@Override
	public void start() throws CDMPException {
		enter();
	}

	/**
	 * Any Throwable from doExecute, unchecked errors included, is logged, sent to each listener's
	 * onError and rethrown wrapped in a TaskException. As a result, leave() runs only after
	 * success.
	 */
	void enter() throws TaskException {
		try {
			doExecute();
		} catch (Throwable e) {
			log.error("任务节点[" + this + "]执行错误.", e);
			processError(e);
			throw new TaskException("任务节点[" + this + "]执行出错.", e);
		}

		leave();
	}

	void processError(Throwable e) {
		List<NodeListener> nodeListenerList = getNodeListenerList();
		if (nodeListenerList == null)
			return;

		for (NodeListener nodeListener : nodeListenerList) {
			nodeListener.onError(this, e);
		}
	}

	/**
	 * Each NodeListener gets onFinished with a null second argument; when there is no listener
	 * list, nothing is sent.
	 */
	void leave() throws TaskException {
		List<NodeListener> nodeListenerList = getNodeListenerList();
		if (nodeListenerList == null)
			return;

		for (NodeListener nodeListener : nodeListenerList) {
			nodeListener.onFinished(this, null);
		}
	}

	@Override
	public boolean handleException(Throwable e) {
		// This base returns false for every exception; subclasses may override it.
		return false;
	}

	@Override
	public void onSignalEvent() throws TaskException {
		// Example with two predecessors: the first signal makes the count 1, which is below 2, so
		// nothing runs. The second makes it 2 and enter() runs. The counter is not reset here.
		nrOfFinishedPreviousTask++;
		if (nrOfFinishedPreviousTask >= getPreviousNodes().size()) {
			enter();
		}
	}

	void doExecute() throws TaskException {
		try {
			// A begin node has no predecessors, so execute receives null instead of a row list.
			if (isBeginNode()) {
				List<RowMetaAndData> rowList = null;

				List<RowMetaAndData> retRowList = execute(rowList);
				if (CollectionUtils.isNotEmpty(retRowList)) {
					putRowSet(retRowList);
				}
			} else {

				// The rows are those the ProcessContext holds for this node. A null or empty
				// result from execute stores nothing and fires no row events.
				List<RowMetaAndData> rowList = getRowSet();
				List<RowMetaAndData> retRowList = execute(rowList);
				if (CollectionUtils.isNotEmpty(retRowList)) {
					putRowSet(retRowList);
				}

			}
		} catch (CDMPException e) {
			// Checked exceptions from execute or putRowSet are wrapped here, and enter wraps them
			// once more.
			throw new TaskException("任务节点[" + this + "]执行错误.", e);
		}
	}

	public void processNodeMetaInfo() throws CDMPException {

			// Shares the counter with onSignalEvent, so the metadata pass also waits until every
			// predecessor has reported.
			nrOfFinishedPreviousTask++;
			if (nrOfFinishedPreviousTask >= getPreviousNodes().size()) {

				if (isBeginNode()) {
					inputRowMeta = null;
				} else {
					List<RowMetaAndData> rowList = getRowSet();

					// Only the first row's meta is used, and a clone of it is stored in the field.
					if (CollectionUtils.isNotEmpty(rowList)) {
						RowMeta inputRowMeta = rowList.get(0).getRowMeta();
						this.inputRowMeta = inputRowMeta.clone();
					}
				}
					// 状态21时对节点配置进行校验
					if(this.getCurrNodeStatus()==21){
					// Validation receives this node mapped to its input meta, or an empty map when
					// there is none. Its results go into the parent process's validation list.
					Map<Node, RowMeta> map = new HashMap<Node, RowMeta>();
					if (inputRowMeta != null)
						map.put(this, inputRowMeta);

					this.getNodeMeta().validation(
							this.getParentProcess().getValidationResult(), map);
				}

				// The node meta derives the output fields from the input; TaskMeta's default
				// returns the input unchanged.
				RowMeta outputRowMeta = this.getNodeMeta().getOutputRowMeta(
						inputRowMeta);
				//处理映射组件输出字段
				if(this instanceof Mapping){
					Mapping dataMapping=(Mapping)this;
					MappingMeta meta=(MappingMeta)dataMapping.getNodeMeta();
					MappingMeta mappingMeta=(MappingMeta)this.getNodeMeta();
					// For a Mapping node, output row maps gathered by its inner process instance
					// are merged into the parent process's maps.
					if(!mappingMeta.getInstance().getProcessInstanceExt().getOutputRowMaps().isEmpty()){
						this.getParentProcess().getProcessInstanceExt().getOutputRowMaps().putAll(mappingMeta.getInstance().getProcessInstanceExt().getOutputRowMaps());
					}
					

				}
				
				
				// Publishes a single row allocated for the output meta, so the next node's
				// processNodeMetaInfo can read its meta from rows.get(0).
				Row rowData = RowDataUtil.allocateRowData(outputRowMeta);
				RowMetaAndData rdb = new RowMetaAndData(outputRowMeta, rowData);
				List<RowMetaAndData> ls = new ArrayList<RowMetaAndData>();
				ls.add(rdb);
				putRowSet(ls);

				// Only once all previous nodes have reported and the output meta is published.
				this.leave();
			}
			
		

	}

	private List<RowMetaAndData> getRowSet() {
		ProcessContext processContext = this.getProcessContext();

		return processContext.getRowSet(this);
	}

	/**
	 * Stores the rows in the ProcessContext, then sends every row to every RowListener, one
	 * listener at a time.
	 */
	private void putRowSet(List<RowMetaAndData> rowList) throws CDMPException {

		ProcessContext processContext = this.getProcessContext();
		processContext.putRowSet(rowList, this);

		if (CollectionUtils.isNotEmpty(rowList)) {
			for (RowListener rowListener : getRowListenerList()) {
				for (RowMetaAndData row : rowList) {
					rowListener.putRowEvent(row);
				}
			}
		}
	}
	@Override
	public String getXML() {
		return null;
	}

	@Override
	public int getCurrNodeStatus() {
		
		// Returns the status field inherited from the node base; processNodeMetaInfo validates
		// only when it equals 21.
		return this.status;
	}

	@Override
	public RowMeta getInputRowMeta() {
		
		return inputRowMeta;
	}

	public void setInputRowMeta(RowMeta inputRowMeta) {
		this.inputRowMeta = inputRowMeta;
	}

}
