/*
 * Runs one node of a row-processing graph on its own thread or threads. Rows that predecessor
 * nodes have queued are pulled from the shared MappingContext and passed to the subclass hooks
 * processRow or processRowSet. The results are pushed back into the context for successor nodes
 * or, on an end node, kept for the finish notification. run drives a status-coded lifecycle of
 * init, doExecute, commit and dispose, resumes from a saved status in separate branches, and for
 * statuses 20 and 21 runs processNodeMetaInfo, which sends row metadata down the graph instead of
 * data. Pausing and stopping are AtomicBoolean flags that every waiting loop polls with short
 * sleeps. In event mode, when this node or any node upstream of it supports receive events, a node
 * repeats its pass and uses each node's transProcess flag to take turns with its predecessors.
 */
package com.solbevo.framework.components.cdmp.transformation;

import com.solbevo.framework.components.cdmp.compensation.CompensationHandlerFactory;
import com.solbevo.framework.components.cdmp.compensation.ICompensationHandler;
import com.solbevo.framework.components.cdmp.core.AbstractNode;
import com.solbevo.framework.components.cdmp.core.CDMPException;
import com.solbevo.framework.components.cdmp.core.Node;
import com.solbevo.framework.components.cdmp.core.NodeContext;
import com.solbevo.framework.components.cdmp.core.NodeListener;
import com.solbevo.framework.components.cdmp.core.NodeMeta;
import com.solbevo.framework.components.cdmp.core.Row;
import com.solbevo.framework.components.cdmp.core.RowListener;
import com.solbevo.framework.components.cdmp.core.RowMeta;
import com.solbevo.framework.components.cdmp.core.RowMetaAndData;
import com.solbevo.framework.components.cdmp.core.ValidationResult;
import com.solbevo.framework.components.cdmp.mapping.MappingContext;
import com.solbevo.framework.components.cdmp.mapping.TransContext;
import com.solbevo.framework.components.cdmp.process.ProcessContext;
import com.solbevo.framework.components.cdmp.resource.database.ConnectException;
import com.solbevo.framework.components.cdmp.support.BeanCopyUtils;
import com.solbevo.framework.components.cdmp.support.MDCForPredefine;
import com.solbevo.framework.components.cdmp.support.MDCUtil;
import com.solbevo.framework.components.cdmp.support.NDCUtil;
import com.solbevo.framework.components.cdmp.support.RowDataUtil;
import com.solbevo.framework.components.cdmp.support.RowMetaAndDataUtil;
import com.solbevo.framework.components.cdmp.support.ThreadHelper;
import com.solbevo.framework.components.cdmp.support.TimeUtil;
import com.solbevo.framework.components.cdmp.support.log.DataPreviewLogUtils;
import com.solbevo.framework.components.cdmp.support.log.IDataPreviewLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Subclasses supply init, dispose and the processRow or processRowSet hooks. start can launch
 * several threads on one instance, so every field here is shared by all of that node's threads.
 */
public abstract class AbstractTransformation extends AbstractNode implements Transformation {
    /**
     * Static, so one preview log is obtained when the class loads and shared by every
     * transformation instance.
     */
    protected static final IDataPreviewLog dataPreviewLog = DataPreviewLogUtils.getIDataPreviewLog();
    /**
     * 当前节点如果为结束节点，需要将最后执行结果集传送到上下文
     */
    public List<RowMetaAndData> retRowListOfEndNode = new ArrayList<RowMetaAndData>();
    /**
     * 数据处理完成时的时间戳
     */
    public long disposeTime = 0;
    /**
     * Sums the milliseconds spent in processing passes of doExecute. For a begin node it holds the
     * time of its single pass. run adds the time since disposeTime to it for the final log line,
     * and only when it is above zero.
     */
    public long totalTime = 0;
    /**
     * 输出结果集记录条数
     */
    public int outSetSize;
    /**
     * Copied into the logging MDC by addContext at the start of run and set to null in run's
     * finally block, so it applies to one run only.
     */
    private Hashtable mdcContext;
    /**
     * Handed to MDCForPredefine after the passes of INPUT and OUTPUT nodes, which record node
     * information into it.
     */
    @SuppressWarnings("unchecked")
    private ConcurrentHashMap shareContext;

    /**
     * Must be set before the thread starts for its entries to reach the MDC. addContext casts
     * every key to String.
     */
    public void setMdcContext(Hashtable mdcContext) {
        this.mdcContext = mdcContext;
    }

    public void setShareContext(ConcurrentHashMap shareContext) {
        this.shareContext = shareContext;
    }

    /**
     * Returns the field itself, so callers see and can change the same map that MDCForPredefine
     * writes into.
     */
    public Map getShareContext() {
        return shareContext;
    }

    /**
     * Holds the size of the most recent non-empty result, not a running total. After passes
     * returning 5 and then 3 rows it reads 3.
     */
    public int getOutSetSize() {
        return outSetSize;
    }

    /**
     * Set by processNodeMetaInfo from a clone of the merged metadata of all predecessors. Begin
     * nodes set it to null.
     */
    private RowMeta inputRowMeta;
    /**
     * 如果当前节点为结束节点，则可能会向上下文传入
     */
    private RowMeta lastRowMetaOfNode;

    /**
     * 判断上一个节点是否完成数据处理
     */
    public AtomicBoolean transProcess = new AtomicBoolean(true);
    /**
     * Counts set-mode passes in event mode. init runs only while it is still 0, so a node is
     * initialised on its first pass only.
     */
    public AtomicInteger nodeInitNum = new AtomicInteger(0);
    /**
     * Checked at the end of an event-mode pass when this node's class is named GroupBy. dispose
     * runs then only if this flag is true.
     */
    public AtomicBoolean groupbyProcess = new AtomicBoolean(false);
    public AtomicBoolean mergeFieldsProcess = new AtomicBoolean(false);
    
    /**
     * Hands out the flag object itself, so a successor reading it sees later changes at once.
     */
    public AtomicBoolean getTransProcess() {
		return transProcess;
	}

	/**
	 * In event mode a node sets its own flag to false after a pass and sets its predecessors'
	 * flags back to true. Successors wait in doExecute while all of their predecessors' flags are
	 * true.
	 */
	public void setTransProcess(boolean transProcess) {
		this.transProcess.set(transProcess) ;
	}

	public AtomicBoolean getGroupbyProcess() {
		return groupbyProcess;
	}

	public void setGroupbyProcess(boolean groupbyProcess) {
		this.groupbyProcess.set(groupbyProcess);
	}

	public AtomicBoolean getMergeFieldsProcess() {
		return mergeFieldsProcess;
	}

	public void setMergeFieldsProcess(boolean mergeFieldsProcess) {
		this.mergeFieldsProcess.set(mergeFieldsProcess);
	}

	/**
	 * Waits in 100 ms steps while paused and not stopped. A join node waits until no predecessor
	 * is alive and then merges every queued row into one with mergeRow. If nothing was queued it
	 * returns a new empty RowMetaAndData. A non-join node returns the single row from the context,
	 * which may be null. Read listeners get the row exactly as it will be returned.
	 */
	private RowMetaAndData getRow() throws InterruptedException, CDMPException {
    	while (paused.get() && !stopped.get()) {
				Thread.sleep(100);
		}
    	MappingContext ctx = (MappingContext) getProcessContext();
        RowMetaAndData row = new RowMetaAndData() ;
      //join节点: 等待上一个节点执行完毕后逐行合并数据
        if (this.isJoinNode()) {
        	//有上一个节点,说明上一个节点没有执行完毕，则需要等待10毫秒
            while (this.hasAlivePreviousNodes()) {
                Thread.sleep(10);
            }
            // hasUnprocessedData turns false as soon as any feeding predecessor's queue is empty,
            // so merging stops when the shortest queue runs out.
            while (this.hasUnprocessedData()){
            	//获取上一个节点的一行数据
                RowMetaAndData row1 = ctx.getRow(this) ;
                // Another thread of this node can take the last row between the check and the
                // fetch, which gives null here.
                if (row1 != null)
                    row = RowMetaAndDataUtil.mergeRow(row, row1) ;
            }
        } else {
            row = ctx.getRow(this) ;
        }
        for (RowListener rowListener : this.getRowListenerList()) {
            rowListener.readRowEvent(row);
        }
        log.detail("组件:[" + this.getNodeMeta().getNodeName() + "]   获取记录到从上一个节点:" + RowDataUtil.wrapResult(row));
        return row;
    }

    /**
     * Follows the same pause and join-wait rules as getRow, but returns the rows keyed by the
     * predecessor that produced them. processNodeMetaInfo uses this per-predecessor view of
     * metadata. A join node copies the context's map into a fresh HashMap. A non-join node uses
     * the returned map directly.
     */
    private Map<Node, RowMetaAndData> getMapRows() throws InterruptedException, CDMPException {
    	while (paused.get() && !stopped.get()) {
				Thread.sleep(100);
		}
        MappingContext ctx = (MappingContext) getProcessContext();
        Map<Node, RowMetaAndData> rows = new HashMap<Node, RowMetaAndData>();
      //join节点: 等待上一个节点执行完毕后获取数据
        if (this.isJoinNode()) {
        	//有上一个节点,说明上一个节点没有执行完毕，则需要等待10毫秒
            while (this.hasAlivePreviousNodes()) {
                Thread.sleep(10);
            }
            //获取上一个节点的map集合数据
            Map<Node, RowMetaAndData> rows1 = ctx.getRows(this) ;
            if (rows1 != null) rows.putAll(rows1) ;
        } else {
            rows = ctx.getRows(this) ;
        }
        //合并map中所有节点的行
        RowMetaAndData rowMetaAndData = RowMetaAndDataUtil.mergeMaps(rows) ;
        for (RowListener rowListener : this.getRowListenerList()) {
            rowListener.readRowEvent(rowMetaAndData);
        }
        log.detail("组件:[" + this.getNodeMeta().getNodeName() + "]   获取记录到从上一个节点:" + RowDataUtil.wrapResult(rowMetaAndData));
        return rows;
    }

    /**
     * Hook that subclasses override to mark themselves as sources of receive events.
     */
    public boolean supportReceiveEvent(){
        return false;
    }
    /**
     * True if this node or any node reachable upstream through getPreviousNodes supports receive
     * events. For a chain A → B → C where only A overrides supportReceiveEvent to true, C asks B,
     * B asks A, and all three return true. Every predecessor is cast to AbstractTransformation.
     * Each call walks the whole upstream graph again, and doExecute calls this several times per
     * pass.
     */
    public boolean supportRecieveEventInProcess(){
        List<Node> previousNodes = getPreviousNodes();
        if(supportReceiveEvent()){
            return true;
        }
        if(CollectionUtils.isNotEmpty(previousNodes)){
        
                if(previousNodes.size() > 1){
                    boolean isRecieveEvent = false;
	                // All predecessors are visited even after one matches. The result is true if
	                // any branch matched.
	                for(Node node:previousNodes){                   
	                    AbstractTransformation trans = (AbstractTransformation)node;
	                    if(trans.supportReceiveEvent()){
	                        isRecieveEvent = true;
	                    }else if(trans.supportRecieveEventInProcess()){
	                        isRecieveEvent = true;
	                    }
	                }
	                return isRecieveEvent;
                }else{
                	// The single predecessor decides on the first iteration, so the loop body
                	// never runs twice.
                	for(Node node:previousNodes){
                		AbstractTransformation trans = (AbstractTransformation)node;
                		if(trans.supportReceiveEvent()){
                			return true;
                		}else {
                			return trans.supportRecieveEventInProcess();
                		}
                	}
                }
        }
        // Reached only with no predecessors. It then falls back to this node's own flag, which was
        // already found false above.
        return supportReceiveEvent();
    }
    /**
     * join节点拆分rowSet
     * @param rows
     * @return
     */
    public Map<Node, List<RowMetaAndData>> getPreNodeRows(List<RowMetaAndData> rows){
        MappingContext ctx =(MappingContext) this.getProcessContext();
        return ctx.splitRowSetAsJoinNode(this,rows);
    }


    /**
     * Waits while paused and returns null only when stopped, which doExecute treats differently
     * from an empty list. A non-join node collects rows until the context returns null or
     * processing has finished. A join node outside event mode first waits for every predecessor to
     * stop and then drains until some feeding queue is empty.
     */
    private List<RowMetaAndData> getRowSet() throws TransformationException, InterruptedException {
    	while (paused.get() && !stopped.get()) {
				Thread.sleep(100);
		}
    	if(stopped.get()){
    		return null;
    	}
        List<RowMetaAndData> retRowList = new ArrayList<RowMetaAndData>();
        //获取到数据上下文
        MappingContext ctx = (MappingContext) this.getProcessContext();
        //不是join节点,则按照原样处理
        if (!this.isJoinNode()) {
            // A false hasUnprocessedData does not end this loop while a predecessor is still
            // alive. In that case the null row from the context is what ends it.
            while (!isProcessFinished()) {
            	//获取数据上下文中，当前节点的行记录
                RowMetaAndData row = ctx.getRow(this) ;
                //如果取出来的数据为空，则返回已获取的记录
                if (row == null) {
                    return retRowList ;
                }
                //然后添加到本地retRowList集合中来
                retRowList.add(row) ;
            }
        } else {
        	//join节点
            if(!supportRecieveEventInProcess()){
                // In event mode the wait is skipped. There predecessors stay alive across passes,
                // so waiting would last until they stop.
                while (this.hasAlivePreviousNodes()) {                
                    Thread.sleep(10);
                }
            }
            // Null rows are skipped rather than ending the drain. Another thread of this node can
            // empty a queue between the check and the fetch.
            while (this.hasUnprocessedData()) {
                RowMetaAndData row = ctx.getRow(this) ;
                if (row != null) {
                    retRowList.add(row);
                }
            }
        }
        return retRowList;
    }

    /**
     * 把记录传到下一个节点
     *
     * @param row
     * @throws CDMPException
     * @throws InterruptedException 
     */
    public void putRow(RowMetaAndData row) throws CDMPException, InterruptedException {
        if (stopped.get()) {
            return;
        }
        while (paused.get() && !stopped.get()) {
                Thread.sleep(10);
        }
        
        MappingContext ctx = (MappingContext) this.getProcessContext();
        ctx.putRow(row, this);
        for (RowListener rowListener : this.getRowListenerList()) {
            rowListener.putRowEvent(row);
        }
        log.detail(this.getNodeMeta().getNodeType().getName() + ":[" + this.getNodeMeta().getNodeName() + "]写记录到下一个节点:" + RowDataUtil.wrapResult(row));
    }

	/**
     * 写列表数据到下一节点
     *
     * @param rowList
     * @throws CDMPException 
     */
    public void putRowSet(List<RowMetaAndData> rowList) throws CDMPException, InterruptedException {
        // A null or empty list returns without touching the context. Each row then goes through
        // putRow, which checks stopped again, so a stop in the middle drops the remaining rows.
        if (CollectionUtils.isEmpty(rowList)) {
            return;
        }
        while (paused.get() && !stopped.get()) {
                Thread.sleep(10);
        }
        for (RowMetaAndData row : rowList) {
            putRow(row);
        }
    }

    /**
     * Returns true only for a TransformationException that was not caught by an earlier branch.
     * Anything that is not a CDMPException, or any node whose metadata does not support error
     * handling, returns false. A timeout hands the recorded rows to the handler, clears them and
     * returns false. A ConnectException swaps in the connect-exception handler, hands it the
     * recorded rows without clearing them, and continues to the two-argument hook. The timeout
     * test runs first, so an exception matching several tests takes the timeout branch.
     */
    public  boolean handleException(Throwable e) {
        if (!(e instanceof CDMPException)) {
            return false;
        }
        if (!this.getNodeMeta().supportsErrorHandling()) {
            return false;
        }
        ICompensationHandler handler;
        // Nodes that support error handling must carry a TranMeta, or this cast throws. Without
        // error metadata the log handler is the default.
        TranErrorMeta errorMeta = ((TranMeta) getNodeMeta()).getErrorMeta();
        if (errorMeta == null) {
            handler = CompensationHandlerFactory.getHandler(CompensationHandlerFactory.CpsHandler.log);
        } else {
            handler = errorMeta.getHandlerMeta().getCompenstionHandlerInstance();
        }
        if (e instanceof TransformationTimeOutException) {
            handler.handleData(this.getProcessedData(), this);
            this.removeProcessedData();
            return false;
        } else if (e instanceof ConnectException) {
            handler = CompensationHandlerFactory.getHandler(CompensationHandlerFactory.CpsHandler.connectException);
            handler.handleData(this.getProcessedData(), this);
        } else if (e instanceof TransformationException) {
            return true;
        }
        return this.handleException(e, handler);
    }

    /**
     * Hook for subclasses to apply the chosen handler. By default it reports the exception as not
     * handled.
     */
    public boolean handleException(Throwable e, ICompensationHandler handler) {
        return false;
    }

    /**
     * Returns the live list, or null if nothing has been recorded yet.
     */
    public List<RowMetaAndData> getProcessedData() {
        return processedData;
    }

    /**
     * Finished means no queued input and no live predecessor. A node with queued rows counts as
     * unfinished even after all of its predecessors have stopped.
     */
    public boolean isProcessFinished() {
        if (!this.hasUnprocessedData() && !this.hasAlivePreviousNodes()) {
            return true;
        }
        return false;
    }

    /**
     * On a fresh run (status 0 or 1) the status moves through 2, 6, 8 and 11 around init,
     * doExecute, commit and dispose. Statuses 2–5, 6–7 and 8–10 re-enter at doExecute, commit or
     * dispose without calling init, and each of these branches ends by setting status 6. Statuses
     * 20 and 21 match none of these ranges, so such nodes only run processNodeMetaInfo.
     */
    public void run() {
        try {
            addContext();
            /**===================执行节点========================================================**/
            if (this.getCurrNodeStatus() >= 0
                    && this.getCurrNodeStatus() < 2) {
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>初始化
                 * ================================================================
                 */
                this.init();
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>进行节点业务数据处理
                 * ================================================================
                 */
                this.setCurrNodeStatus(2);
                this.doExecute();
                this.setCurrNodeStatus(6);
                // Stamped right after doExecute. The closing log adds the time since this stamp to
                // totalTime, so commit and dispose are included: with totalTime 1200 ms and 300 ms
                // elapsed since the stamp, the log shows 1500 ms.
                disposeTime = System.currentTimeMillis();
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>提交事务
                 * ================================================================
                 */
                this.commit();
                this.setCurrNodeStatus(8);
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>释放资源
                 * ================================================================
                 */
                // A node stopped from outside is disposed by the one that stopped it.
                if (!isStopped()) {
                    this.dispose();
                }
                // Each branch sets the status only after its step returns. An exception leaves the
                // last status in place, so the matching resume branch can pick up from it.
                this.setCurrNodeStatus(11);
            } else if (this.getCurrNodeStatus() >= 2
                    && this.getCurrNodeStatus() < 6) {
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>重新进行节点数据处理
                 * ================================================================
                 */
                log.info("恢复运行，从execute恢复运行>>>>>>>>>>>>");
                this.doExecute();
                this.commit();
                this.dispose();
                this.setCurrNodeStatus(6);
            } else if (this.getCurrNodeStatus() >= 6
                    && this.getCurrNodeStatus() < 8) {
                /**
                 * ================================================================
                 * >>>>>>>>>>>>>>>>>>重新提交事务
                 * ================================================================
                 */
                log.info("恢复运行，从commit恢复运行>>>>>>>>>>>>");
                this.commit();
                this.setCurrNodeStatus(6);
            } else if (this.getCurrNodeStatus() >= 8
                    && this.getCurrNodeStatus() < 11) {
                /**
                 * ===============================================================
                 * >>>>>>>>>>>>>>>>>>重新释放资源
                 * ===============================================================
                 */
                log.info("恢复运行，从dispose恢复运行>>>>>>>>>>>>");
                this.dispose();
                this.setCurrNodeStatus(6);
            }
            /**===================执行节点结束================================================================**/
            if (totalTime > 0) {
                log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 处理所有结果集共耗时" + TimeUtil.formatTime(totalTime + System.currentTimeMillis() - disposeTime));
            }
            // 21 also makes processNodeMetaInfo validate the node metadata against the
            // predecessors' metadata.
            if (this.getCurrNodeStatus() == 20 || this.getCurrNodeStatus() == 21) {
                this.processNodeMetaInfo();
            }
            // markStop reports finishing to listeners and then sets stopped, after which isAlive
            // is false and waiting successors can proceed. Only end nodes pass their collected
            // results.
            if (!isEndNode()) {
                this.markStop(null);
            } else {
                this.markStop(retRowListOfEndNode);
            }
        } catch (Throwable e) {
            // On error markStop is not called, so stopped stays as it was and listeners learn of
            // the failure only through onError. The message is logged once for each listener.
            for (NodeListener nodeListener : this.getNodeListenerList()) {
                log.error(e.getMessage());
                nodeListener.onError(this, e);
            }
            // Sets the interrupt flag again, since catching InterruptedException cleared it.
            if (e instanceof InterruptedException) {
            	Thread.currentThread().interrupt();
            }
        } finally {
            // Clears the thread-local MDC and NDC state; this matters when the thread is reused.
            mdcContext = null;
			ThreadHelper.clearAllThreadContext();
            log.info(".........................清除" + this.getNodeMeta().getNodeName() + "线程上下文！！！..........................................");
        }
    }

    /**
     * If an MDC snapshot was given, the thread's MDC is cleared and refilled from it first, which
     * needs String keys. The node's own NDC and MDC entries are added afterwards, so they sit on
     * top of the copied ones.
     */
    private void addContext() {
        if (mdcContext != null) {
            MDCUtil.clear();
            Iterator iterator = mdcContext.keySet().iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                MDCUtil.put((String) obj, mdcContext.get(obj));
            }
        }
        NDCUtil.pushForNode(this);
        MDCUtil.putForNode(this);
    }

    /**
     * A begin node runs one pass on a seed list holding a single empty row and returns. Every
     * other node loops until it is stopped or until no input is queued and no predecessor is
     * alive. Each pass takes either one row (processRow) or everything queued (processRowSet),
     * forwards or collects the results, and in event mode releases resources and hands the turn
     * back to the predecessors. Any Throwable except OutOfMemoryError comes out as a
     * CDMPException.
     */
    void doExecute() throws CDMPException {
        try {
            //起始节点不需要从上一个节点获取数据，直接处理一行空数据
            if (this.isBeginNode()) {
            	long current = System.currentTimeMillis();
                //初始化一行空数据，行存的元数据，行数据
            	RowMetaAndData rowMetaAndData = new RowMetaAndData() ;
            	List<RowMetaAndData> rowMetaAndDatas = new ArrayList<RowMetaAndData>() ;
            	rowMetaAndDatas.add(rowMetaAndData);
                // If the subclass returns a list equal to the seed list, the node is treated as
                // having produced nothing, and nothing is forwarded or collected.
                List<RowMetaAndData> rowList = processRowSet(rowMetaAndDatas) ;
                //如果返回结果不为空，且不是传入的空行集合
                if (rowList != null && !rowMetaAndDatas.equals(rowList)) {
                    //当前节点同时为结束节点，即孤立节点
                    if(isEndNode()){
                    	// A node that is both begin and end keeps its results for markStop instead
                    	// of writing them.
                    	retRowListOfEndNode.addAll(rowList);
                    	log.info(this.getNodeMeta().getNodeType().getName()  + ":[{}]为孤立节点,返回结果集有{}行数据",this.getNodeMeta().getNodeName(),RowMetaAndDataUtil.getSize(rowList));
                    }else{
                    	// Both branches end in putRowSet, which itself returns on a null or empty
                    	// list.
                    	if(isForkNode()){
                    		putRowSet(rowList);
                    	}else if(rowList != null && rowList.size() != 0){
                    		 this.putRowSet(rowList);
                    	}
                        outSetSize = rowList.size();
                        log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 向下一个节点写入结果集，大小为:[" + RowMetaAndDataUtil.getSize(rowList) + "]行") ;
                    }
                }else{
                	log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 返回结果集为空");
                }
                // INPUT nodes publish their information into the shared context. outSetSize is
                // then reset from this pass's result, and becomes 0 when the result was null.
                if(getNodeMeta().getNodeType() == TransType.INPUT){
                	MDCForPredefine.putProcessInputNodeInfo(this,shareContext);
                	outSetSize = rowList != null ? rowList.size() : 0;
                }
                totalTime = System.currentTimeMillis() - current ;
                return;
            }

            /**
             * 一直执行,直到没有任何上一个节点及上下文中存在数据;
             */
            while (!isProcessFinished() && !stopped.get()){
            	/**
            	 * 检查暂停状态
            	 * 进入暂停状态等待10毫秒,直到被唤醒
            	 */
            	while (paused.get()  && !isProcessFinished() && !stopped.get()) {
                    // Unlike the waits in getRow and putRow, this pause also ends once processing
                    // has finished.
                    Thread.sleep(10);
            	}
            	//支持接收事件时，等待上一个节点的处理状态变化
            	if(supportRecieveEventInProcess()){
                	// In event mode, waits while every predecessor still has transProcess true and
                	// no rows are queued. A predecessor sets it false when it finishes a pass; rows
                	// that came while this node was busy are taken without waiting for that.
                	while (getTransProcesByBoolean() && !hasUnprocessedData() && !isProcessFinished()) {
                        // A node with no predecessors always passes the flag test, so for it only
                        // queued data or finishing ends the wait.
                        Thread.sleep(15);
                	}
            	}
                // Stop is checked again because it may have been set during the sleeps above.
                if (isStopped()) return;//已停止，则终止运行
                //检查上一个节点以及ctx数据上是否存在已处理数据
                if (hasUnprocessedData() ) {
                    long current = System.currentTimeMillis();
                    //获取节点的元数据
                    NodeMeta nodeMeta = getNodeMeta();
                    //==============================================================================================================
                    if(nodeMeta.isProcessEachRow()){
                        //仅仅获取一行的输入数据
                        RowMetaAndData row = getRow();
                        // A missing or empty row is skipped in event mode, waiting for the next
                        // pass. Otherwise it ends doExecute, and run carries on to commit.
                        if (row == null  || row.getRowData() == null || row.getRowData().size() == 0) {
                            if(this.supportRecieveEventInProcess()){
                                continue;
                            }else {
                                log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "]" + "未能从上下文中获取数据!");
                                return;
                            }
                        }
                        if(this.supportRecieveEventInProcess()){
                            // In event mode init runs again before every single row. Set mode
                            // calls init only on the first pass.
                            init();
                        }
                        // The subclass works on a copy. The original row, already given to read
                        // listeners, is the one written to the log below.
                        RowMetaAndData cloneRow = row.clone() ;
                        //保存本地
                        if (isRecordProcessedData()) {
                            // Only nodes whose metadata supports error handling record rows.
                            // handleException later hands these to compensation handlers.
                            this.addProcessedData(cloneRow) ;
                        }
                        List<RowMetaAndData> retRowList = processRow(cloneRow.getRowMeta(), cloneRow.getRowData()) ;
                        // Per-row time, used only for the detail log. totalTime is added to once
                        // at the end of the pass.
                        long tempTime = System.currentTimeMillis() - current ;
                        log.detail(this.getNodeMeta().getNodeType().getName() + "["  + this.getNodeMeta().getNodeName() + "]" + "处理单行记录" + RowDataUtil.wrapResult(row) + "耗时" + TimeUtil.formatTime(tempTime)) ;
                        /**
                         * 向下一个节点写入单行数据
                         */
                        if(!isEndNode()){
                        	if(isForkNode()){
                        		this.putRowSet(retRowList); 
                        	}else if(retRowList != null && retRowList.size() != 0){
                        		 this.putRowSet(retRowList); 
                        	}
                        	if(CollectionUtils.isNotEmpty(retRowList)){
                        		log.detail(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 向下一个节点写入结果集。大小为[" + RowMetaAndDataUtil.getSize(retRowList) + "]行");
                        	}else{
                        		log.detail(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 未向下一个节点写入数据");
                        	}
                        }
                        else{
                        	// End nodes add every row's results to the list for markStop.
                        	// outSetSize keeps only the size of the latest non-empty result.
                        	if(CollectionUtils.isNotEmpty(retRowList)){
                        		retRowListOfEndNode.addAll(retRowList);
                        		outSetSize = retRowList.size();
                        	}
                        }

                        // OUTPUT nodes publish their information into the shared context after
                        // every row, not once per run.
                        if(getNodeMeta().getNodeType() == TransType.OUTPUT){
                        	MDCForPredefine.putProcessOutputNodeInfo(this,shareContext) ;
                        	if(CollectionUtils.isNotEmpty(retRowList)){
                        	  outSetSize = retRowList.size();
                        	}
                        }
                    }else{
                        //获取到所有的数据(多行,rowlist)
                        List<RowMetaAndData> rowList = getRowSet() ;
                        // An empty set in event mode waits for the next pass. Outside event mode
                        // processRowSet is still called, with the empty list.
                        if (CollectionUtils.isEmpty(rowList)){
                            if(this.supportRecieveEventInProcess()){
                                continue;
                            }
                        }
                        // getRowSet returns null only for a stopped node, and this ends doExecute.
                        if(this.getStopped().get() && rowList == null){
                            return;
                        }
                        if (isRecordProcessedData()) {
                            this.addProcessedData(rowList);
                        }
                        if(this.supportRecieveEventInProcess()){
                            // Initialises on the first event-mode pass only. The counter goes 0 →
                            // 1 on that pass, and later passes find 1 or more and skip init.
                            if(nodeInitNum.get() == 0){
                                init();
                            }
                            nodeInitNum.addAndGet(1);
                        }
                        List<RowMetaAndData> retRowList = processRowSet(rowList) ;
                        // A stop during processRowSet discards its results instead of forwarding
                        // them.
                        if (isStopped()) return;
                        if(CollectionUtils.isNotEmpty(retRowList)){
                            log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 向下一个节点写入结果集。大小为[" + RowMetaAndDataUtil.getSize(retRowList) + "]行");
                        }else{
                            log.info(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "] 未向下一个节点写入数据");
                        }
                        if(!isEndNode()){
                        	  if(isForkNode()){
                        		  this.putRowSet(retRowList);
                        	  }else{
                        		// putRowSet already ignores null and empty lists, so both branches
                        		// forward the same rows.
                        		if(retRowList != null)this.putRowSet(retRowList);
                        	  }
                         }else{
                         	if(CollectionUtils.isNotEmpty(retRowList)){
                         		retRowListOfEndNode.addAll(retRowList);
                         		outSetSize = retRowList.size();
                         	}
                         }
                        if(getNodeMeta().getNodeType() == TransType.OUTPUT){
                        	MDCForPredefine.putProcessOutputNodeInfo(this,shareContext) ;
                        	if(CollectionUtils.isNotEmpty(retRowList)){
                          	  outSetSize = retRowList.size();
                          	}
                        }
                    }
                    /**执行业务处理结束,释放数据源的连接资源
                     *
                     */
                    if(this.supportRecieveEventInProcess()) {
                        // After an event-mode pass the node releases its resources and clears its
                        // own transProcess, which ends its successors' wait. A node whose class is
                        // named GroupBy disposes only when groupbyProcess is true, and then sets
                        // every predecessor's flag to true. Other nodes always dispose, and set
                        // the flag only on predecessors that themselves support receive events. A
                        // predecessor whose flag is true counts as not having finished a new pass,
                        // so this node waits on it again.
                        try{
                            if(getGroupbyInstanceofClasseName(this)) {
                                if(groupbyProcess.get()) {
                                    dispose();
                                }
                                setTransProcess(false);
                                List<Node> nodeList = getPreviousNodes();
                                for(Node node:nodeList){
                                	AbstractTransformation nodedata = (AbstractTransformation)node;
                                	nodedata.setTransProcess(true);
                                }
                            }else {
                                dispose();
                                setTransProcess(false);
                                List<Node> nodeList = getPreviousNodes();
	                            for(Node node:nodeList){
	                            	AbstractTransformation nodedata = (AbstractTransformation)node;
	                            	if(nodedata.supportReceiveEvent()){
	                            		nodedata.setTransProcess(true);
	                            	}
	                            }
                            }
                        }catch(Throwable e){
                            // A failure here is only logged and the loop goes on. If dispose
                            // throws, the flag updates after it are skipped for this pass.
                            log.error("释放资源出现异常:",e);
                        }
                    }
                    // Counts the time from before taking input to the end of the pass. The 20 ms
                    // idle sleeps and the pause waits before it are not counted.
                    totalTime += ((System.currentTimeMillis() - current)) ;
                } else {
                    /**
                     * 如果未能获取数据,阻塞并等待
                     */
                    Thread.sleep(20);
                }
            }
        } catch (Throwable t) {
            log.error(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "]执行出错:", t);
            // An OutOfMemoryError ends the whole JVM with status -1 instead of propagating.
            if (t instanceof OutOfMemoryError){
            	System.exit(-1);
            }else if (t instanceof CDMPException)
                throw (CDMPException) t;
            else {
                // A CDMPException is rethrown unchanged. Everything else, including an interrupted
                // sleep, is wrapped with the node type and name.
                throw new CDMPException(this.getNodeMeta().getNodeType().getName() + "[" + this.getNodeMeta().getNodeName() + "]执行出错.", t);
            }
        }
    }

    /**
     * True when every predecessor's transProcess is true, and also when there are no predecessors.
     * With predecessors A (true) and B (false) it returns false, which ends the wait in doExecute.
     */
    public boolean getTransProcesByBoolean(){
        List<Node> list = this.getPreviousNodes();
        for(Node node:list){
            if(!((AbstractTransformation)node).transProcess.get()){
                return false;
            }
        }
        return true;
    }

    /**
     * 处理转换元数据信息,即获取该转换节点的行元数据信息
     *
     * @throws CDMPException
     */
    public void processNodeMetaInfo() throws CDMPException {
        try {
            /**
             * 如果是开始节点
             */
            if (this.isBeginNode()) {
                this.inputRowMeta = null;
                this.inputRowMeta = null;
                // Begin nodes validate with no predecessor metadata, so validation receives null
                // for the input map.
                if (this.getCurrNodeStatus() == 21) {
                    this.getNodeMeta().validation(this.getParentProcess().getValidationResult(), null);
                }
                /**
                 * 获取输出元数据信息
                 * 即,上一个节点的处理记录元信息,经过此处理后,应该输出的数据元信息
                 */
                RowMeta outputMeta = this.getNodeMeta().getOutputRowMeta(new RowMeta());
                // Begin nodes record a copy of the output metadata. The other branch records the
                // same object that goes downstream.
                if(isNeedGetOutputRowMeta()){
                    RowMeta rowMeta1 = (RowMeta) BeanCopyUtils.copyBean(outputMeta) ;
                    this.getParentProcess().getProcessInstanceExt().getOutputRowMaps().put(this, rowMeta1);
                }
                /**
                 * 根据元数据信息,分配行处理数据
                 */
                Row outputData = RowDataUtil.allocateRowData(outputMeta);
                RowMetaAndData outRow = new RowMetaAndData(outputMeta, outputData);
                // Only end nodes keep the last output metadata, for callers that read it after the
                // run.
                if(isEndNode()){
                    this.setLastRowMetaOfNode(outputMeta);
                }
                this.putRow(outRow);
            } else {
                while (!isProcessFinished() && !stopped.get()) {
                    if (hasUnprocessedData()) {
                        /**
                         * 获取上一个节点的行元数据信息
                         */
                        Map<Node, RowMetaAndData> mapRows = getMapRows();
                        /**
                         * 根据所有上一个节点的数据处理数据元数据 ，获取上一个节点传过来的记录的元数据
                         */
                        RowMeta inputRowMeta = RowMetaAndDataUtil.mergeMaps(mapRows).getRowMeta();
                        // Validation gets each predecessor's metadata separately, so a node can
                        // check its inputs one by one.
                        Map<Node, RowMeta> inputRowMetaMaps = RowMetaAndDataUtil.getRowMetaMaps(mapRows);
                        /**
                         * 如果inputRowMeta == null,则该上一个转换节点并不返回数据,那么该后续节点找不到与之匹配的属性(即数据源中的列的名称与后续节点全局变量中的列的名称)
                         */
                        if (inputRowMeta == null) {
                            // Sleeps one second before failing. The catch below wraps this
                            // exception again, so callers see it as the cause.
                            Thread.sleep(1000);
                            throw new CDMPException("获取节点输入元数据为NULL[" + this.getNodeMeta().getNodeName() + "].");
                        } else {
                            // Stores a clone, so later changes to the row in the context do not
                            // alter the stored input metadata.
                            this.inputRowMeta = inputRowMeta.clone();
                            /**
                             * 构造校验数据信息
                             */
                            if (this.getCurrNodeStatus() == 21) {
                                List<ValidationResult> remarks = this.getParentProcess().getValidationResult();
                                this.getNodeMeta().validation(remarks, inputRowMetaMaps);
                            }
                            /**
                             * 获取输出元数据信息
                             * 即,上一个节点的处理记录元信息,经过此处理后,应该输出的数据元信息
                             */
                            RowMeta outputMeta = this.getNodeMeta().getOutputRowMeta(inputRowMeta);
                            if(isNeedGetOutputRowMeta()){
                                this.getParentProcess().getProcessInstanceExt().getOutputRowMaps().put(this, outputMeta);
                            }
                            /**
                             * 根据元数据分配行数据
                             */
                            Row outputData = RowDataUtil.allocateRowData(outputMeta);
                            RowMetaAndData outRow = new RowMetaAndData(outputMeta, outputData);
                            if(isEndNode()){
                                this.setLastRowMetaOfNode(outputMeta);
                            }
                            this.putRow(outRow);
                        }
                    } else if (this.hasAlivePreviousNodes()) {
                        Thread.sleep(10);
                    } else {
                        // Reached only when the loop test found the node unfinished but neither
                        // queued data nor a live predecessor remains by the time of these checks.
                        throw new CDMPException("流程转换数据处理出现未知错误.");
                    }
                }
            }
        } catch (Throwable t) {
            log.error("获取节点[" + this.getNodeMeta().getNodeName() + "]输入元数据描述信息出错.", t);
            throw new CDMPException("获取节点[" + this.getNodeMeta().getNodeName() + "]输入元数据描述信息出错.", t);
        }
    }

    /**
     * Each predecessor is cast to Transformation. For those extending this class, alive means not
     * stopped, so a predecessor that was never started still counts as alive.
     */
    boolean hasAlivePreviousNodes() {
        List<Node> previousNodes = this.getPreviousNodes();
        for (Node node : previousNodes) {
            Transformation tran = (Transformation) node;
            if (tran.isAlive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * False when there is no process context, no TransContext for this node, or no queue map, or
     * when the queue map or the pre-join map has no keys. Otherwise, for a join node in event
     * mode, only predecessors that support receive events must have rows in both their queue and
     * their pre-join queue. For every other node any empty queue gives false. For example, a join
     * fed by A with 3 rows queued and B with none returns false, so it waits for B.
     */
    public boolean hasUnprocessedData() {
        ProcessContext ctx = this.getProcessContext();
        if (null == ctx) return false;
        NodeContext nodeCtx = ctx.getNodeContext(this);
        // The node context for a transformation must be a TransContext, or this cast throws.
        TransContext transCtx = (TransContext) nodeCtx;
        if (transCtx == null) return false;
        if (transCtx.getCtxMap() == null) {
            return false;
        }
        Map ctxMap = transCtx.getCtxMap();
        Set set = ctxMap.keySet();
        if (CollectionUtils.isEmpty(set)) {
            return false;
        }
        Map preJoinNode = transCtx.getCtxPreJoinNode();
        Set preJoinSet = preJoinNode.keySet();
        if (CollectionUtils.isEmpty(preJoinSet)) {
            return false;
        } else {
            Iterator ite = set.iterator();
            while (ite.hasNext()) {
                Node node = (Node) ite.next();
                ConcurrentLinkedQueue queue = (ConcurrentLinkedQueue) ctxMap.get(node);
                ConcurrentLinkedQueue preJoinQueue = (ConcurrentLinkedQueue) preJoinNode.get(node);
                AbstractTransformation nodedata = (AbstractTransformation)node;
                if(this.isJoinNode() && this.supportRecieveEventInProcess()){
                    if(nodedata.supportReceiveEvent() && (CollectionUtils.isEmpty(queue) || CollectionUtils.isEmpty(preJoinQueue))){
                        return false;
                    }
                }else{
                    if (CollectionUtils.isEmpty(queue) || CollectionUtils.isEmpty(preJoinQueue)) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * No XML form at this level.
     */
    @Override
    public String getXML() {
        return null;
    }

    /**
     * node status
     */
    protected AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Polled, not waited on. Setting it makes the polling loops sleep at their next check, while a
     * call already inside processRow or processRowSet runs on.
     */
    protected AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * When true, processNodeMetaInfo records this node's output metadata in the parent process's
     * output map.
     */
    protected boolean needGetOutputRowMeta = false;
    protected boolean waiting;
    private boolean init;
    /*
     * 已执行数据
     */
    private List<RowMetaAndData> processedData;
    /**
     * 处理有问题的数据源条数
     */
    private int rejectLines;
    /**
     * Holds every thread made by getNodeThread. It grows with each start or reStart call and is
     * what interrupt works through.
     */
    private List<Thread> threadList = new ArrayList<Thread>();


    /*
     * 启动一个或多个节点线程
     */
    public void start(int nr) {
        if (nr <= 1) {
            getNodeThread().start();
        } else {
            for (int i = 0; i < nr; i++) {
                getNodeThread().start();
            }
        }
    }

    @Override
    public boolean isAlive() {
        if (isStopped()) return false;
        return true;
    }

    @Override
    public void markStart() {

    }

    @Override
    public void markStop(List<RowMetaAndData> rowList) {
        for (NodeListener nodeListener : getNodeListenerList()) {
            nodeListener.onFinished(this,rowList);
        }
        setStopped(true);
    }

    @Override
    public void pauseRunning() {
        setPaused(true);
    }

    @Override
    public void resumeRunning() {
        setPaused(false);
    }

    @Override
    public void stop() {
        setStopped(true);
    }

    @Override
    public void interrupt() {
        List<Thread> threadList = getThreadList();
        if (CollectionUtils.isEmpty(threadList)) {
            return;
        }
        for (Thread t : threadList) {
            t.interrupt();
        }
    }

    Thread getNodeThread() {
        // Threads are named after the simple class name, so several threads of one node share one
        // name.
        Thread thread = new Thread(this);
        String className = getClass().getSimpleName();
        thread.setName(className);
        this.addThread(thread);
        return thread;
    }

    void addThread(Thread thread) {
        this.threadList.add(thread);
    }

    List<Thread> getThreadList() {
        return threadList;
    }

    /**
     * Creates the list on first use and accumulates across passes. In this class it is emptied
     * only on the timeout path of handleException.
     */
    void addProcessedData(List<RowMetaAndData> ls) {
        if (processedData == null) {
            processedData = new ArrayList<RowMetaAndData>();
        }
        processedData.addAll(ls);
    }

    void addProcessedData(RowMetaAndData row) {
        if (processedData == null) {
            processedData = new ArrayList<RowMetaAndData>();
        }
        processedData.add(row);
    }

    public void removeProcessedData() {
        if (processedData == null) return;
        processedData.clear();
    }

    /**
     * Uses the same test as handleException, so rows are recorded only for nodes whose failures
     * can reach a compensation handler.
     */
    public boolean isRecordProcessedData() {
        return this.getNodeMeta().supportsErrorHandling();
    }

    @Override
    public void reStart(int threadNumber) {
        for (int i = 0; i < threadNumber; i++) {
            getNodeThread().start();
        }
    }


    /**
     * Static, so a true set by getMergeNode for one graph is seen by every instance in the JVM.
     * Nothing in this class sets these back to false.
     */
    public static boolean isGroupbyMergeData = false;
    public static boolean isMergeFieldsMergeData = false;
    /**
     * 获取MergeData 节点GroupBy或MergeFields节点
     * @param node
     * @return
     */
    public AbstractTransformation getMergeNode(Node node){
		List<Node> nodeList = node.getAllNodes();
		nodeList.remove(node);
		AbstractTransformation mergeNode = (AbstractTransformation)CollectionUtils.find(nodeList, new Predicate() {
			@Override
			public boolean evaluate(Object arg0) {
				AbstractTransformation mergeData = (AbstractTransformation)arg0;
				if(getGroupbyInstanceofClasseName(mergeData)){
					isGroupbyMergeData = true;
					return true;
				}
				return false;
			}
		});
		if(null == mergeNode){
			mergeNode= (AbstractTransformation)CollectionUtils.find(nodeList, new Predicate() {
				@Override
				public boolean evaluate(Object arg0) {
					AbstractTransformation mergeData = (AbstractTransformation)arg0;
					if(getMergeFieldsInstanceofClasseName(mergeData)){
						isMergeFieldsMergeData = true;
						return true;
					} 
					return false;
				}
			});
		}
		return mergeNode;
	}


	/**
	 * Matching uses the simple class name, ignoring case. A class named GroupBy in any package
	 * matches, while a subclass named GroupByExt does not.
	 */
	public static final String GROUPBYINSTANCEOFCLASSENAME = "GroupBy";   
	public static final String MERGEFIELDSINSTANCEOFCLASSENAME = "MergeFields";
	public boolean getGroupbyInstanceofClasseName(Node mergeData){
		if(mergeData.getClass().getSimpleName().equalsIgnoreCase(GROUPBYINSTANCEOFCLASSENAME)){
			return true;
		}
		return false;
	}
	public boolean getMergeFieldsInstanceofClasseName(Node mergeData){
		if(mergeData.getClass().getSimpleName().equalsIgnoreCase(MERGEFIELDSINSTANCEOFCLASSENAME)){
			return true;
		}
		return false;
	}


    /** @return Returns the stopped. */
    public boolean isStopped() {
        return stopped.get();
    }


    /** @return Returns whether the node is neither paused nor stopped. */
    public boolean isRunning() {
        return !paused.get() && !stopped.get();
    }


    /** @return Returns the pause flag. */
    public AtomicBoolean getPaused() {
        return paused;
    }


    /** @param paused The paused flag to set. */
    public void setPaused(AtomicBoolean paused) {
        // Replaces the flag object rather than its value. Loops read the field on each poll, so
        // they follow the new object, and nodes given the same object pause together.
        this.paused = paused;
    }




    /** @param paused The paused flag to set. */
    public void setPaused(boolean paused) {
        this.paused.set(paused);
    }


    /** @return Returns the stopped. */
    public AtomicBoolean getStopped() {
        return stopped;
    }


    /** @param stopped The stopped to set. */
    public void setStopped(AtomicBoolean stopped) {
        // Like setPaused with an object, this lets several nodes share one stop flag. Setting it
        // then stops them all and makes them all count as not alive.
        this.stopped = stopped;
    }

	@Override
	public void commit() throws CDMPException {

	}


	public void setStopped(boolean stopped) {
        this.stopped.set(stopped);
    }

	/**
	 * Null until processNodeMetaInfo has run for a non-begin node.
	 */
	public RowMeta getInputRowMeta() {
		return inputRowMeta;
	}

	public void setInputRowMeta(RowMeta inputRowMeta) {
		this.inputRowMeta = inputRowMeta;
	}

	/**
	 * Set only for end nodes during the metadata pass.
	 */
	public RowMeta getLastRowMetaOfNode() {
		return lastRowMetaOfNode;
	}

	public void setLastRowMetaOfNode(RowMeta lastRowMetaOfNode) {
		this.lastRowMetaOfNode = lastRowMetaOfNode;
	}

	/**
	 * Read by processNodeMetaInfo to decide whether output metadata goes into the parent process's
	 * map.
	 */
	public boolean isNeedGetOutputRowMeta() {
		return needGetOutputRowMeta;
	}

	public void setNeedGetOutputRowMeta(boolean needGetOutputRowMeta) {
		this.needGetOutputRowMeta = needGetOutputRowMeta;
	}

}
